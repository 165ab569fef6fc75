-- Example application: its tables and its three deferred mains. H2 runs this on every new connection, so it only creates what is absent.
CREATE TABLE IF NOT EXISTS EXAMPLE_ORDER (ORDER_SEQ BIGINT, ORDER_DT CHAR(8), ITEM VARCHAR(20), AMOUNT INT);
CREATE TABLE IF NOT EXISTS EXAMPLE_RESULT (DEFERRED_ID VARCHAR(50), BIZ_DT CHAR(8), SEQ BIGINT, ITEM VARCHAR(40), AMOUNT INT);
-- The one-row calendar holds the business date. Creating it (once, even when first connections race) also inserts the mains:
-- EX_ORDER per numbered order, EX_INPUT per queued DEFERRED_INPUT row, EX_TOTAL once per range of its reader bean.
CREATE TABLE IF NOT EXISTS EXAMPLE_CALENDAR (BIZ_DT CHAR(8)) AS SELECT DISTINCT '20260101' FROM FINAL TABLE (INSERT INTO DEFERRED_MAIN (DEFERRED_ID,
		DOMAIN_ID, BXM_APP_ID, SVC_NM, OP_NM, SVC_PROC_CD, DEFERRED_TRAN_CD, TARGET_TABLE_NM, TARGET_COLUMN_NM, TARGET_STD_DT_NM, TABLE_READER_BEAN_NM,
		TABLE_NUMBERING_USE_YN, TABLE_NUMBERING_BXM_APP_ID, TABLE_NUMBERING_BEAN_NM) VALUES
	('EX_ORDER', 'EXAMPLE', 'example', 'exampleService', 'execute', '1', '3', 'EXAMPLE_ORDER', 'ORDER_SEQ', 'ORDER_DT', NULL, 'Y', 'example', 'exampleNumbering'),
	('EX_INPUT', 'EXAMPLE', 'example', 'exampleService', 'execute', '1', '3', NULL, NULL, NULL, NULL, 'N', NULL, NULL),
	('EX_TOTAL', 'EXAMPLE', 'example', 'exampleService', 'execute', '2', '2', NULL, NULL, NULL, 'exampleReader', 'N', NULL, NULL));
-- Being DDL, the comment waits until a racing first connection has committed the rows above.
COMMENT ON TABLE EXAMPLE_CALENDAR IS 'Business date of the example application';
