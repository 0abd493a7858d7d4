/*
 * Process-wide location service. init must run first, since startLocation builds a LocationClient
 * from the stored context. startLocation takes one fix and reports it through a callback.
 * createLocationObservable wraps that fix and stores the coordinates in BaseModule. It then posts
 * to LocationApi and merges the returned name and address into the same LocationInfo. A failed fix
 * ends the stream with an error, while a failed server call still emits the LocationInfo with
 * success false and its message.
 */
package net.dorrinix.location;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.dorrinix.base.BaseModule;
import net.dorrinix.base.KotlinKt;
import net.dorrinix.base.net.SZNet;

import org.jetbrains.annotations.NotNull;

public class LocationManager implements ILocation {

    @SuppressLint("StaticFieldLeak")
    static private final LocationManager manager = new LocationManager();

    private LocationManager() {

    }

    public static LocationManager getInstance() {
        return manager;
    }

    /**
     * Set only by init, and always to the application context.
     */
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SDKInitializer.initialize(context);
        // BD09LL matches the "bd09ll" coordinate type requested in the client options, so the SDK
        // and the returned fixes use one system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    public Observable<LocationInfo> createLocationObservable() {
        return Observable.create((ObservableEmitter<LocationInfo> emitter) -> {
            startLocation(it -> {
                // Skips emitting once the subscriber has disposed; a success emits exactly one
                // item and then completes.
                if (!emitter.isDisposed()) {
                    if (it.isSuccess()) {
                        BaseModule.getInstance().setLongitude(""+it.getLongitude());
                        BaseModule.getInstance().setLatitude(""+it.getLatitude());
                        emitter.onNext(it);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalArgumentException(it.getMsg()));
                    }
                }
                // A Java lambda standing in for a Kotlin Function1 returning Unit must return a
                // value, so null is returned.
                return  null;
            });
        }).flatMap(locationInfo -> {
            HashMap<String, String> map = KotlinKt.paramsOf();
            return SZNet.INSTANCE.create(LocationApi.class)
                    .loadLocationInfo(map)
                    .observeOn(Schedulers.io())
                    .map(it -> {
                            LocationResponse data = it.getData();
                            if (it.isSuccess() && data!=null) {
                                BaseModule.getInstance().setBuildName(data.getName());
                                locationInfo.setName(data.getName());
                                if (data.getNearbyName()!=null) {
                                    locationInfo.setNearbyName(data.getNearbyName());
                                }
                                // The address and name are joined with no separator, so "No.1
                                // Road" and "Block A" become "No.1 RoadBlock A".
                                String info = data.getAddress() + data.getName();
                                locationInfo.setSuccess(true);
                                locationInfo.setAddress(info);
                            } else {
                                // Server failure is not an error signal; subscribers must check
                                // isSuccess on the emitted value.
                                locationInfo.setSuccess(false);
                                locationInfo.setMsg(it.getMsg());
                            }
                            return locationInfo;
                    });
        });
    }

    private LocationClient locationClient;

    @Override
    public void startLocation(@NotNull Function1<? super LocationInfo, Unit> onLocationUpdate) {
        // Each call makes a new client and overwrites the field. The final local lets the listener
        // stop and unregister its own client even after a later call replaces the field.
        final LocationClient client = locationClient = new LocationClient(context);
        locationClient.setLocOption(getDefaultLocationClientOption());
        // The same timestamp appears in the start and end logs so the two can be paired.
        long time = System.currentTimeMillis();
        KotlinKt.printLog(this,"开始定位" + time);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LocationInfo locationInfo=new LocationInfo();
                KotlinKt.printLog(this,"定位结束"+time);
                if (bdLocation == null) {
                    locationInfo.setSuccess(false);
                    locationInfo.setMsg("定位失败，请确认手机是否开启网络或者wifi");
                }else {
                    int errorCode = bdLocation.getLocType();
                    // These four codes are treated as failure and appended to the message; every
                    // other code counts as a successful fix.
                    if (errorCode == 62||errorCode == 67||errorCode == 167||errorCode == 505) {
                        locationInfo.setSuccess(false);
                        locationInfo.setMsg("定位失败"+errorCode);
                    }else{
                        locationInfo.setSuccess(true);
                        locationInfo.setMsg("定位成功");
                        locationInfo.setLatitude(bdLocation.getLatitude());
                        locationInfo.setLongitude(bdLocation.getLongitude());
                    }
                }
                // Stopping and unregistering before the callback means each start delivers at most
                // one result.
                client.stop();
                client.unRegisterLocationListener(this);
                onLocationUpdate.invoke(locationInfo);
            }
        });
        locationClient.start();
    }

    @Override
    public void stopLocation() {
        // Catches everything, including the NullPointerException thrown when startLocation has
        // never run and the field is still null.
        try {
            locationClient.stop();
        } catch (Exception ex) {
        }
    }

    //定位设置
    private LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setCoorType("bd09ll");// 设置返回经纬度坐标类型
        mOption.setScanSpan(2 * 1000);// 设置发起定位请求的间隔，单位ms
        mOption.setLocationNotify(false);// 设置是否当GPS有效时按照固定频率输出GPS结果
        mOption.setIgnoreKillProcess(true);// 设置在stop的时候不杀死定位进程
        mOption.setOnceLocation(true);// 设置只定位一次
        mOption.setOpenGps(true); // 打开gps
        return mOption;
    }
}
