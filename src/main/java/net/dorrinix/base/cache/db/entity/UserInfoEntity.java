package net.dorrinix.base.cache.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The logged-in user: one row, kept across starts; logging out empties its token.
 */
@Entity(tableName = "user_info")
public class UserInfoEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String userId;
    private String userName;
    private String token;
    private String headUrl;

    /**
     * Takes the other user's values into this stored row, keeping its id.
     */
    public void update(UserInfoEntity other) {
        // The values are copied as they are, with no null checks, so a null field in other clears
        // the matching field here.
        userId = other.userId;
        userName = other.userName;
        token = other.token;
        headUrl = other.headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "UserInfoEntity{id=" + id + ", userId='" + userId + "', userName='" + userName
                + "', token='" + token + "', headUrl='" + headUrl + "'}";
    }
}
