/*
 * Models a survey check response: a message and code, answer permission, survey id and link, share
 * settings, and a nested welcome-page record. The nested AppSurveyWelcomeDomain can be passed
 * between Android components as a Parcelable. Its constructor and writeToParcel must keep the same
 * field order for a round trip to work. All other fields pass through plain getters and setters
 * with no validation.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckQuestionContent {

    private String msg;
    private int code;
    /**
     * Nested welcome-page details; null until set, so callers must check it before reading its
     * fields.
     */
    private AppSurveyWelcomeDomain appSurveyWelcomePageVO;

    /**
     * Two accessor pairs read and write this one field: isIsCanAnswer/setIsCanAnswer and
     * isCanAnswer/setCanAnswer. A value set through either pair is seen by both getters.
     */
    private boolean isCanAnswer;

    private String surveyId;

    private String surveyUrl;

    public String getIsShowShareBtn() {
        return isShowShareBtn;
    }

    public void setIsShowShareBtn(String isShowShareBtn) {
        this.isShowShareBtn = isShowShareBtn;
    }

    /**
     * Held as a String rather than a boolean, so callers compare its text; its accessors sit above
     * this declaration.
     */
    private String isShowShareBtn;
    private String shareWords;

    public String getShareWords() {
        return shareWords;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }

    public boolean isIsCanAnswer() {
        return isCanAnswer;
    }

    public void setIsCanAnswer(boolean isCanAnswer) {
        this.isCanAnswer = isCanAnswer;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }


    public boolean isCanAnswer() {
        return isCanAnswer;
    }

    public void setCanAnswer(boolean canAnswer) {
        isCanAnswer = canAnswer;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AppSurveyWelcomeDomain getAppSurveyWelcomePageVO() {
        return appSurveyWelcomePageVO;
    }

    public void setAppSurveyWelcomePageVO(AppSurveyWelcomeDomain appSurveyWelcomePageVO) {
        this.appSurveyWelcomePageVO = appSurveyWelcomePageVO;
    }

    /**
     * Implements Parcelable so it can be carried in an Intent or Bundle; CREATOR below rebuilds it
     * from a Parcel through the protected constructor.
     */
    public static class AppSurveyWelcomeDomain implements Parcelable {
        /**
         * Gson fills this field from a JSON key named either money or gold, and writes it back
         * under money.
         */
        @SerializedName(value = "money", alternate = {"gold"})
        private String  money;
        private String surveyName;
        private String answerTime;


        private String award;
        private String surveyState;

        /**
         * hasWelcome and hasBeforeQuestion are ints that stay 0 when never set.
         */
        private int hasWelcome;
        private String require;
        private String attention;
        private int hasBeforeQuestion;

        /**
         * Reads values in exactly the order writeToParcel writes them: hasWelcome, require,
         * attention, hasBeforeQuestion, money, surveyName, answerTime, award, surveyState. Parcel
         * data carries no field names, so changing the order on only one side shifts every later
         * value into the wrong field.
         */
        protected AppSurveyWelcomeDomain(Parcel in) {
            hasWelcome = in.readInt();
            require = in.readString();
            attention = in.readString();
            hasBeforeQuestion = in.readInt();
            money = in.readString();
            surveyName = in.readString();
            answerTime = in.readString();
            award = in.readString();
            surveyState = in.readString();
        }

        /**
         * Must mirror the constructor's read order; a new field needs a write here and a read
         * there at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hasWelcome);
            dest.writeString(require);
            dest.writeString(attention);
            dest.writeInt(hasBeforeQuestion);
            dest.writeString(money);
            dest.writeString(surveyName);
            dest.writeString(answerTime);
            dest.writeString(award);
            dest.writeString(surveyState);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to recreate instances from a Parcel and to allocate arrays of them;
         * both methods only delegate to the constructor or to array creation.
         */
        public static final Creator<AppSurveyWelcomeDomain> CREATOR = new Creator<AppSurveyWelcomeDomain>() {
            @Override
            public AppSurveyWelcomeDomain createFromParcel(Parcel in) {
                return new AppSurveyWelcomeDomain(in);
            }

            @Override
            public AppSurveyWelcomeDomain[] newArray(int size) {
                return new AppSurveyWelcomeDomain[size];
            }
        };

        public String getSurveyState() {
            return surveyState;
        }

        public void setSurveyState(String surveyState) {
            this.surveyState = surveyState;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public int getHasWelcome() {
            return hasWelcome;
        }

        public void setHasWelcome(int hasWelcome) {
            this.hasWelcome = hasWelcome;
        }

        public String getRequire() {
            return require;
        }

        public void setRequire(String require) {
            this.require = require;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public int getHasBeforeQuestion() {
            return hasBeforeQuestion;
        }

        public void setHasBeforeQuestion(int hasBeforeQuestion) {
            this.hasBeforeQuestion = hasBeforeQuestion;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSurveyName() {
            return surveyName;
        }

        public void setSurveyName(String surveyName) {
            this.surveyName = surveyName;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }
    }
}
