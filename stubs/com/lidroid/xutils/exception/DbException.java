// Stand-in for xUtils 2 (not served): the failure DbUtils reports for SQLite or entity mapping errors.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable throwable) {
		super(throwable);
	}
}
