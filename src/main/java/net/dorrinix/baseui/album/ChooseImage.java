package net.dorrinix.baseui.album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ChooseImage implements Parcelable {
    public String path, name,tag;
    public Uri uri;
    public int type;

    /**
     * Leaves tag and uri null and type 0.
     */
    public ChooseImage(String name, String path) {
        this.path = path;
        this.name = name;
    }
    public void setUri(Uri uri){
        this.uri = uri;
    }
    public void setPath(String path){
        this.path = path;
    }
    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
    public Uri getUri(){
        return uri;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: path, name, tag, uri, type.
     * Changing the order on one side only shifts every later field.
     */
    public ChooseImage(Parcel in) {
        path = in.readString();
        name = in.readString();
        tag = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        type = in.readInt();
    }

    public static final Creator<ChooseImage> CREATOR = new Creator<ChooseImage>() {
        @Override
        public ChooseImage createFromParcel(Parcel in) {
            return new ChooseImage(in);
        }

        @Override
        public ChooseImage[] newArray(int size) {
            return new ChooseImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(tag);
        // A null uri is written as a null marker and read back as null.
        dest.writeParcelable(uri,flags);
        dest.writeInt(type);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public ChooseImage(String name, String path, String tag,int type) {
        this.path = path;
        this.name = name;
        this.tag = tag;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public ChooseImage(String name, String path, String tag, int type,Uri uri) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.tag = tag;
        this.type = type;
    }
}
