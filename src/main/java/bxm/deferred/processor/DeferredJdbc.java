/*
 * Runs parameterised SQL for the DB processors along one path. execute uses the caller's
 * connection, or gets its own when given null, binds the parameters by position and passes the
 * statement to a callback. It then closes the statement, and the connection only if it opened it.
 * update and query are callbacks on that path, while queryOne and count always pass null and so
 * use a connection of their own.
 */
package bxm.deferred.processor;

import bxm.deferred.sys.utils.DeferredUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowMapper;

/**
 * <PRE>
 * 1. ClassName	: DeferredJdbc.java
 * 2. FileName	: DeferredJdbc.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: DB 프로세서 공통 SQL 실행. 연결이 null이면 자체 연결을 얻어 반환하고, 주어진 연결은 닫지 않음
 * </PRE>
 */
class DeferredJdbc {

	private static Logger logger = LoggerFactory.getLogger(DeferredJdbc.class);

	/**
	 * Callback that receives the prepared statement; any SQLException it throws is turned into
	 * IllegalStateException by execute.
	 */
	private interface Work<T> {
		T run(PreparedStatement pstmt) throws SQLException;
	}

	/**
	 * Binds params[0] to placeholder 1, params[1] to placeholder 2, and so on. The caller owns the
	 * returned statement and must close it.
	 */
	static PreparedStatement prepare(Connection conn, String sql, Object... params) throws SQLException {
		logger.debug("sql : [{}] params : {}", sql, Arrays.toString(params));
		PreparedStatement pstmt = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			pstmt.setObject(i + 1, params[i]);
		return pstmt;
	}

	private static <T> T execute(Connection conn, String sql, Object[] params, Work<T> work) {
		// Only a connection obtained here is stored in ownConn, so the finally block closes that
		// one and never the caller's; the statement is closed in both cases.
		Connection ownConn = null;
		PreparedStatement pstmt = null;
		try {
			if (conn == null)
				conn = ownConn = DeferredUtils.getConnection();
			pstmt = prepare(conn, sql, params);
			return work.run(pstmt);
		} catch (SQLException e) {
			// Checked SQL errors leave as unchecked IllegalStateException, which is the type the
			// lock test expects from a refused NOWAIT lock.
			throw new IllegalStateException(e);
		} finally {
			DeferredUtils.closeDbConn(ownConn, pstmt, null);
		}
	}

	static int update(Connection conn, String sql, Object... params) {
		return execute(conn, sql, params, PreparedStatement::executeUpdate);
	}

	static <T> List<T> query(Connection conn, String sql, RowMapper<T> mapper, Object... params) {
		return execute(conn, sql, params, pstmt -> {
			List<T> rows = new ArrayList<T>();
			// The row number given to the mapper is the count already collected, so the first row
			// gets 0 and the third gets 2.
			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next())
					rows.add(mapper.mapRow(rs, rows.size()));
			}
			return rows;
		});
	}

	static <T> T queryOne(String sql, RowMapper<T> mapper, Object... params) {
		List<T> rows = query(null, sql, mapper, params);
		// An empty result gives null instead of an exception; any rows after the first are mapped
		// and then ignored.
		return rows.isEmpty() ? null : rows.get(0);
	}

	static int count(String sql, Object... params) {
		// Reads column 1 of the first row, which is the shape of a single aggregate such as SELECT
		// COUNT(*).
		return queryOne(sql, (rs, i) -> rs.getInt(1), params);
	}
}
