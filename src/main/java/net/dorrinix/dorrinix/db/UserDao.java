/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package net.dorrinix.dorrinix.db;

public interface UserDao {
}
