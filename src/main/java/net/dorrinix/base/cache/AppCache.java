/*
 * Keeps the app's session and UI flags behind one singleton that implements the same user
 * interface as DBInstance. Token and user id are held in memory and filled lazily from the Room
 * database through DBInstance. A legacy token read from SpInstance takes precedence whenever one
 * is present. Persistent flags (protocol, tips, cover, ad type, verify, permission,
 * recommendation) pass straight to SpInstance, while the guide flags, tips text, public-service
 * flag and KBT location live only in fields of this object. init must run before any call that
 * reaches the database.
 */
package net.dorrinix.base.cache;

import android.app.Application;

import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.cache.db.DBInstance;
import net.dorrinix.base.cache.db.IDBInstance;
import net.dorrinix.base.cache.db.entity.UserInfoEntity;
import net.dorrinix.base.cache.sp.SpInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppCache implements IDBInstance {

  /**
   * Created eagerly, so getInstance never returns null; the state is shared app-wide and none of
   * the fields are synchronized.
   */
  private static final AppCache cache = new AppCache();

  public static AppCache getInstance() {
    return cache;
  }

  private double kbtLongitude;
  private double kbtLatitude;
  private String kbtBuildName;

  private String wenTips;
  /**
   * An empty string, not null, marks "no token in memory"; getUseToken and getUserId treat null
   * and empty alike.
   */
  private String token = "";
  private String userId = "";
  private boolean needGuide = false;
  /**
   * 是否显示新手指引
   */
  private boolean showGuide = false;

  private Boolean showPublicService = false;


  /**
   * 初始化数据库和sp
   */
  public void init(Application mApplication) {
    DBInstance.getInstance().init(mApplication);
    SpInstance.getInstance().ini(mApplication);
  }

  public DBInstance getDBManager() {
    return DBInstance.getInstance();
  }

  @Override
  public void saveOrUpdateUser(UserInfoEntity user) {
    // A null or empty value keeps the memory copy, so a partial entity doesn't wipe a known token
    // or id. The database write happens regardless, but DBInstance drops entities whose token is
    // null and writes the rest on a background thread.
    if (user.getToken() != null && user.getToken().length() > 0) {
      this.token = user.getToken();
    }

    if (user.getUserId() != null && user.getUserId().length() > 0) {
      this.userId = user.getUserId();
    }
    KotlinKt.printLog(this, user.toString());
    DBInstance.getInstance().saveOrUpdateUser(user);
  }

  @Override
  public String getUseToken() {
    // A legacy-version token overrides memory on every call, so it wins over tokens saved later
    // with saveToken or saveOrUpdateUser.
    String oldToken = SpInstance.getInstance().getOldVersionToken();
    if (oldToken != null && oldToken.length() > 0) {
      this.token = oldToken;
    }
    // Falls back to the database only when memory is empty; DBInstance returns "" when no user row
    // exists.
    if (this.token == null || this.token.length() == 0) {
      this.token = DBInstance.getInstance().getUseToken();
    }
    return this.token;
  }

  @Override
  public String getUserId() {
    if (this.userId == null || this.userId.length() == 0) {
      this.userId = DBInstance.getInstance().getUserId();
    }
    return this.userId;
  }

  @Override
  public UserInfoEntity getUserInfo() {
    return DBInstance.getInstance().getUserInfo();
  }


  /**
   * Memory only. isLogin does not read this field, so a token saved here alone does not make
   * isLogin return true.
   */
  public void saveToken(@NotNull String token) {
    this.token = token;
  }

  public void loginOut() {
    // Reset to empty rather than null, to keep the empty-means-absent convention used by the
    // getters.
    this.token = "";
    this.userId = "";
    DBInstance.getInstance().loginOut();
  }

  public boolean isLogin() {
    // Checks the legacy token first and caches it in memory; otherwise it asks the database
    // directly and ignores the memory copy.
    String oldToken = SpInstance.getInstance().getOldVersionToken();
    if (oldToken != null && oldToken.length() > 0) {
      this.token = oldToken;
      return true;
    }

    String token = DBInstance.getInstance().getUseToken();
    if (token == null || token.isEmpty()) {
      return false;
    }
    return true;
  }


  /**
   * needGuide, showGuide, wenTips, showPublicService and the KBT location are plain fields, so
   * they are lost when the process ends.
   */
  public void saveGuideFlag(boolean need) {
    needGuide = need;
  }

  public boolean needGuide() {
    return needGuide;
  }

  public void showUserGuide() {
    showGuide = true;
  }

  public boolean isShowGuide() {
    return showGuide;
  }


  public boolean needShowProtocol() {
    return SpInstance.getInstance().needShowProtocol();
  }

  public boolean needShowProtocol(int code) {
    return SpInstance.getInstance().needShowProtocol(code);
  }

  public void saveShowProtocol() {
    saveShowProtocol(null);
  }

  public void saveShowProtocol(Integer code) {
    SpInstance.getInstance().showProtocol(code);
  }


  public boolean isShowHomeTips() {
    return SpInstance.getInstance().isShowHomeTips();
  }


  public void closeHomeTips() {
    SpInstance.getInstance().closeHomeTips();
  }


  public String adType() {
    // Logs the value on every read.
    String type = SpInstance.getInstance().adType();
    KotlinKt.printLog(this, "当前广告类型:" + type);
    return type;
  }

  public void saveAdType(String type) {
    SpInstance.getInstance().saveAdType(type);
  }


  /**
   * buildName may be null; all three values are replaced together on each call.
   */
  public void saveKBTLocationInfo(double latitude, double longitude, @Nullable String buildName) {
    kbtLatitude = latitude;
    kbtLongitude = longitude;
    kbtBuildName = buildName;
  }

  public String getKbtBuildName() {
    return kbtBuildName;
  }

  public void setKbtBuildName(String kbtBuildName) {
    this.kbtBuildName = kbtBuildName;
  }

  /**
   * Built by concatenating the double, so before saveKBTLocationInfo it returns "0.0", and a
   * stored 39.9 gives "39.9".
   */
  public String getKbtLongitude() {
    return kbtLongitude + "";
  }

  public String getKbtLatitude() {
    return kbtLatitude + "";
  }


  public void hideCover() {
    SpInstance.getInstance().hideCover();
  }

  public boolean needShowCover() {
    return SpInstance.getInstance().needShowCover();
  }

  public boolean isShowWenTips() {
    return SpInstance.getInstance().isShowWenTips();
  }

  public void closeWenTips() {
    SpInstance.getInstance().closeWenTips();
  }


  public boolean isVerify() {
    return SpInstance.getInstance().isVerify();
  }

  public void saveVerifyStatus(boolean isVerify) {
    SpInstance.getInstance().saveVerifyStatus(isVerify);
  }


  public void saveRequestPermission() {
    SpInstance.getInstance().saveRequestPermission();
  }

  public boolean isRequestPermission() {
    return SpInstance.getInstance().isRequestPermission();
  }


  public void saveWenTips(@NotNull String tips) {
    wenTips = tips;

  }

  public String getWenTips() {
    return wenTips;
  }


  public void savePublicService(boolean show) {
    showPublicService = show;
  }

  /**
   * The field starts as false and is only ever set from a primitive, so unboxing here cannot meet
   * null.
   */
  public boolean showPublicService() {
    return showPublicService;
  }

  public void saveAdConfig(String config) {
    SpInstance.getInstance().saveAdConfig(config);
  }

  public String getAdConfig() {
    return SpInstance.getInstance().getAdConfig();
  }

  /** The personalised-recommendation switch (SwitchActivity); on until the user turns it off. */
  public boolean isRecommendEnabled() {
    return SpInstance.getInstance().isRecommendEnabled();
  }

  public void setRecommendEnabled(boolean enabled) {
    SpInstance.getInstance().setRecommendEnabled(enabled);
  }
}
