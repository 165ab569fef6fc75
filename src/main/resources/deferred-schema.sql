-- Deferred-processing tables. Columns follow the fields of the bxm.deferred.data classes.
-- Y/N flags are CHAR(1); date-times are yyyyMMddHHmmss strings.

CREATE TABLE IF NOT EXISTS DEFERRED_MAIN (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	DOMAIN_ID                  VARCHAR(50)  NOT NULL,
	TRX_CD                     VARCHAR(50),
	BXM_APP_ID                 VARCHAR(100),
	SVC_NM                     VARCHAR(100),
	OP_NM                      VARCHAR(100),
	USE_YN                     CHAR(1)      DEFAULT 'Y',
	ERR_STOP_YN                CHAR(1)      DEFAULT 'N',
	ERR_SKIP_YN                CHAR(1)      DEFAULT 'Y',
	NODE_EXEC_YN               CHAR(1)      DEFAULT 'N',
	START_TYPE_CD              VARCHAR(2),
	SVC_PROC_CD                VARCHAR(2),
	DEFERRED_TRAN_CD           VARCHAR(2),
	EXEC_INTERVAL_SEC          INT          DEFAULT 0,
	DELAY_INTERVAL_SEC         INT          DEFAULT 0,
	FETCH_CNT                  INT          DEFAULT 100,
	PARLL_EXEC_CNT             INT          DEFAULT 1,
	TARGET_TABLE_NM            VARCHAR(100),
	DAY_TABLE_YN               CHAR(1)      DEFAULT 'N',
	TARGET_COLUMN_NM           VARCHAR(100),
	TARGET_STD_DT_NM           VARCHAR(100),
	TABLE_READER_BEAN_NM       VARCHAR(100),
	TABLE_NUMBERING_USE_YN     CHAR(1)      DEFAULT 'N',
	TABLE_NUMBERING_BXM_APP_ID VARCHAR(100),
	TABLE_NUMBERING_BEAN_NM    VARCHAR(100),
	ORG_CD                     VARCHAR(50),
	ERR_REPROC_CNT             INT          DEFAULT 0,
	REPROC_ABLE_ERR_CD         VARCHAR(100),
	PRIMARY KEY (DEFERRED_ID, DOMAIN_ID)
);

CREATE TABLE IF NOT EXISTS DEFERRED_STATUS (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	NODE_NO                    INT          NOT NULL,
	BIZ_DT                     CHAR(8),
	DEFERRED_STATUS_CD         VARCHAR(2),
	OTHER_NODE_MAIN_STATUS_CD  VARCHAR(2),
	MODIFY_DTTM                CHAR(14),
	PRIMARY KEY (DEFERRED_ID, NODE_NO)
);

CREATE TABLE IF NOT EXISTS DEFERRED_STATUS_HIST (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	NODE_NO                    INT          NOT NULL,
	PARLL_PROC_SEQ             INT          NOT NULL,
	BIZ_DT                     CHAR(8),
	DEFERRED_STATUS_CD         VARCHAR(2),
	HIST_DTTM                  CHAR(14)
);

CREATE TABLE IF NOT EXISTS DEFERRED_WORK (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	BIZ_DT                     CHAR(8)      NOT NULL,
	NODE_NO                    INT          NOT NULL,
	START_SEQ                  BIGINT       DEFAULT 0,
	END_SEQ                    BIGINT       DEFAULT 0,
	END_YN                     CHAR(1)      DEFAULT 'N',
	MODIFY_DTTM                CHAR(14),
	PRIMARY KEY (DEFERRED_ID, BIZ_DT, NODE_NO)
);

CREATE TABLE IF NOT EXISTS DEFERRED_WORK_STATUS (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	BIZ_DT                     CHAR(8)      NOT NULL,
	NODE_NO                    INT          NOT NULL,
	LAST_SEQ                   BIGINT       DEFAULT 0,
	INCMPL_NUMBERING_CNT       BIGINT       DEFAULT 0,
	INCMPL_DATA_CNT            BIGINT       DEFAULT 0,
	MODIFY_DTTM                CHAR(14),
	PRIMARY KEY (DEFERRED_ID, BIZ_DT, NODE_NO)
);

CREATE TABLE IF NOT EXISTS DEFERRED_EXEC (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	NODE_NO                    INT          NOT NULL,
	PARLL_PROC_SEQ             INT          NOT NULL,
	DEFERRED_PROC_CD           VARCHAR(2)   NOT NULL,
	BIZ_DT                     CHAR(8),
	DEFERRED_STATUS_CD         VARCHAR(2),
	START_SEQ                  BIGINT,
	END_SEQ                    BIGINT,
	CURR_SEQ                   BIGINT,
	ERR_SEQ                    BIGINT,
	START_DTTM                 CHAR(14),
	ERR_CD                     VARCHAR(100),
	ERR_MSG_CTT                VARCHAR(4000),
	PRIMARY KEY (DEFERRED_ID, NODE_NO, PARLL_PROC_SEQ, DEFERRED_PROC_CD)
);

CREATE TABLE IF NOT EXISTS DEFERRED_EXEC_HIST (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	BIZ_DT                     CHAR(8),
	NODE_NO                    INT          NOT NULL,
	PARLL_PROC_SEQ             INT          NOT NULL,
	DEFERRED_STATUS_CD         VARCHAR(2),
	START_SEQ                  BIGINT,
	END_SEQ                    BIGINT,
	ERR_SEQ                    BIGINT,
	START_DTTM                 CHAR(14),
	END_DTTM                   CHAR(14),
	ERR_CD                     VARCHAR(100),
	ERR_MSG_CTT                VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS DEFERRED_ERR_LOG (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	BIZ_DT                     CHAR(8)      NOT NULL,
	NODE_NO                    INT          NOT NULL,
	ERR_SEQ                    BIGINT       NOT NULL,
	DOMAIN_ID                  VARCHAR(50),
	ERR_GUID                   VARCHAR(100),
	ERR_PROC_STATUS_CD         VARCHAR(2),
	ERR_PROC_TYPE_CD           VARCHAR(2),
	START_SEQ                  BIGINT,
	END_SEQ                    BIGINT,
	ERR_REG_DTTM               CHAR(14),
	PROC_END_DTTM              CHAR(14),
	ERR_CD                     VARCHAR(100),
	ERR_MSG_CTNT               VARCHAR(4000),
	CURR_ERR_REPROC_CNT        INT          DEFAULT 0,
	PRIMARY KEY (DEFERRED_ID, BIZ_DT, NODE_NO, ERR_SEQ)
);

CREATE TABLE IF NOT EXISTS DEFERRED_INPUT (
	DEFERRED_ID                VARCHAR(50)  NOT NULL,
	BIZ_DT                     CHAR(8)      NOT NULL,
	LOG_SEQ                    BIGINT       NOT NULL,
	GUID                       VARCHAR(100),
	LINK_SEQ                   INT          DEFAULT 0,
	TRX_DT                     CHAR(8),
	SYS_DT                     CHAR(8),
	SYS_TIME                   CHAR(6),
	NODE_NM                    VARCHAR(50),
	NODE_NO                    INT,
	INPUT_PROC_CD              CHAR(1),
	LOGGING_MILLS              BIGINT,
	INPUT1_DATA                VARCHAR(4000),
	INPUT2_DATA                VARCHAR(4000),
	INPUT3_DATA                VARCHAR(4000),
	PRIMARY KEY (DEFERRED_ID, BIZ_DT, LOG_SEQ)
);
