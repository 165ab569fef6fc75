package bxm.deferred.db.vender;

import java.sql.DatabaseMetaData;

import javax.sql.DataSource;

import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.MetaDataAccessException;

/**
 * <PRE>
 * 1. ClassName	: DatabaseType.java
 * 2. FileName	: DatabaseType.java
 * 3. Package	: bxm.deferred.db.vender
 * 4. Comment	: 연기DB의 데이터베이스 종류
 * </PRE>
 */
public enum DatabaseType {
	ORACLE("Oracle"),
	H2("H2");

	private final String productName;

	private DatabaseType(String productName) {
		this.productName = productName;
	}

	/**
	 * DataSource 메타데이터의 제품명으로 데이터베이스 종류 반환
	 * @param dataSource 데이터소스
	 * @return 데이터베이스 종류
	 * @throws MetaDataAccessException 메타데이터를 읽을 수 없거나 지원하지 않는 제품인 경우
	 */
	public static DatabaseType fromMetaData(DataSource dataSource) throws MetaDataAccessException {
		String productName = JdbcUtils.extractDatabaseMetaData(dataSource, DatabaseMetaData::getDatabaseProductName);
		for (DatabaseType type : values()) {
			if (type.productName.equals(productName))
				return type;
		}
		throw new MetaDataAccessException("Unsupported database : " + productName);
	}
}
