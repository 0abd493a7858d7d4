/*
 * Room access to the cached user: insert one row, update it by id, blank the token, and read back
 * one user whose token column is not NULL.
 */
package net.dorrinix.base.cache.db.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import net.dorrinix.base.cache.db.entity.UserInfoEntity;

@Dao
public interface UserDao {
    @Insert
    void saveUser(UserInfoEntity userInfoEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateUser(UserInfoEntity userInfoEntity);

    /**
     * The token becomes an empty string, not NULL, so getUserInfo, which filters out only NULL,
     * still returns this row.
     */
    @Query("UPDATE user_info SET token=''")
    void removeUserToken();

    @Nullable
    @Query("SELECT * FROM user_info WHERE token IS NOT NULL LIMIT 1")
    UserInfoEntity getUserInfo();
}
