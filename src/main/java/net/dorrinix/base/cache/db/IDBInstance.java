/*
 * Implementations store the user row and return its token, its id and the whole record.
 * getUserInfo may return null, so check it first.
 */
package net.dorrinix.base.cache.db;

import androidx.annotation.Nullable;

import net.dorrinix.base.cache.db.entity.UserInfoEntity;

/**
 * Where the logged-in user and its token are kept.
 */
public interface IDBInstance {
    void saveOrUpdateUser(UserInfoEntity user);

    String getUseToken();

    String getUserId();

    @Nullable
    UserInfoEntity getUserInfo();
}
