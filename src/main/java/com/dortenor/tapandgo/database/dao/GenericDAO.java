/*
 * Open/close lifecycle each DAO implements: open before data calls, close afterwards.
 */
package com.dortenor.tapandgo.database.dao;

public interface GenericDAO {
	public void open() throws Exception;
	public void close() throws Exception;
}
