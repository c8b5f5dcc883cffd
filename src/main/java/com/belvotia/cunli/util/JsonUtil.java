/*
 * Turns server JSON into response beans through one shared Gson instance that reads and writes
 * dates in a year-month-day pattern. Each typed getter has the same shape: build the bean's Type,
 * parse, and on a JsonSyntaxException return a newly constructed empty bean, so malformed text
 * still gives the caller an object. getBean is the generic form but returns null on malformed
 * text, while fromJsonString has no catch and passes the exception to its caller. toJsonString is
 * the reverse direction, and Constants pairs it with fromJsonString to store and restore the
 * cached profile.
 */
package com.belvotia.cunli.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.bean.AreaResponseBean;
import com.belvotia.cunli.bean.AvatarResponseBean;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.BookDetailResponseBean;
import com.belvotia.cunli.bean.CareerResponseBean;
import com.belvotia.cunli.bean.CodeResponseBean;
import com.belvotia.cunli.bean.CommentPriseBean;
import com.belvotia.cunli.bean.CommentResponseBean;
import com.belvotia.cunli.bean.EveryDayTalkNewsBean;
import com.belvotia.cunli.bean.HelpDetailResponseBean;
import com.belvotia.cunli.bean.HelpResponseBean;
import com.belvotia.cunli.bean.HotNewsResponseBean;
import com.belvotia.cunli.bean.LawyerResponseBean;
import com.belvotia.cunli.bean.MediatorResponseBean;
import com.belvotia.cunli.bean.MyStudyResponseBean;
import com.belvotia.cunli.bean.ProfileResponseBean;
import com.belvotia.cunli.bean.RecommendResponseBean;
import com.belvotia.cunli.bean.SliderImageBean;
import com.belvotia.cunli.bean.StudyLikeResponseBean;
import com.belvotia.cunli.bean.UpdateResponseBean;
import com.belvotia.cunli.bean.UserInfoResponseBean;
import com.belvotia.cunli.bean.UserLoginResponseBean;
import com.belvotia.cunli.bean.WeatherResponseBean;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class JsonUtil {
    /**
     * Every method here uses this one instance. Date fields are read and written with the
     * year-month-day pattern, so a written Date carries no time of day.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    private final static String LogTag = JsonUtil.class.getSimpleName();
    private final static String emptyJsonList = "\"data\":[]";
    private final static String emptyJsonObject = "\"data\":{}";
    private final static String nullObjectReg = "\"data\":\"\"";
    private final static Pattern nullObjectPattern = Pattern.compile(nullObjectReg);

    static {
        // Runs once, when the class is first loaded, and logs the Gson class name under the
        // JsonUtil tag.
        Log.i(LogTag, gson.getClass().getName());
    }

    /**
     * Parses the common response envelope. A JsonSyntaxException yields a bean from the
     * no-argument constructor, while a null string makes Gson return null, so null input still
     * reaches the caller as null.
     */
    public static BaseResponseBean getBaseResponseBean(String jsonString) {
        BaseResponseBean rBean;
        // The anonymous TypeToken subclass captures the type; for a non-generic class like this it
        // resolves to the same type as the class object.
        Type rType = new TypeToken<BaseResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            // Only syntax errors land here; other Gson failures such as JsonIOException propagate
            // to the caller.
            rBean = new BaseResponseBean();
        }
        return rBean;
    }

    /**
     * Same parse-or-empty pattern for CareerResponseBean. Gson ignores unknown JSON keys, and
     * absent keys leave their fields at the Java default.
     */
    public static CareerResponseBean getCareerResponseBean(String jsonString) {
        CareerResponseBean rBean;
        Type rType = new TypeToken<CareerResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new CareerResponseBean();
        }
        return rBean;
    }

    /**
     * Parses AvatarResponseBean. On malformed text the caller gets an empty AvatarResponseBean, so
     * the bean alone does not show whether parsing failed.
     */
    public static AvatarResponseBean getAvatarResponseBean(String jsonString) {
        AvatarResponseBean rBean;
        Type rType = new TypeToken<AvatarResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new AvatarResponseBean();
        }
        return rBean;
    }

    /**
     * Parses RecommendResponseBean the same way; the Type is rebuilt on every call rather than
     * kept.
     */
    public static RecommendResponseBean getRecommendResponseBean(String jsonString) {
        RecommendResponseBean rBean;
        Type rType = new TypeToken<RecommendResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new RecommendResponseBean();
        }
        return rBean;
    }

    /**
     * Parses MediatorResponseBean. JSON whose shape does not match a field's type, such as an
     * object where a string is expected, raises JsonSyntaxException and yields the empty bean.
     */
    public static MediatorResponseBean getMediatorResponseBean(String jsonString) {
        MediatorResponseBean rBean;
        Type rType = new TypeToken<MediatorResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new MediatorResponseBean();
        }
        return rBean;
    }

    /**
     * Parses LawyerResponseBean with the same fallback to an empty bean on syntax errors.
     */
    public static LawyerResponseBean getLawyerResponseBean(String jsonString) {
        LawyerResponseBean rBean;
        Type rType = new TypeToken<LawyerResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new LawyerResponseBean();
        }
        return rBean;
    }

    /**
     * Parses the full ProfileResponseBean; its nested Profile type is what Constants caches and
     * stores as JSON.
     */
    public static ProfileResponseBean getProfileResponseBean(String jsonString) {
        ProfileResponseBean rBean;
        Type rType = new TypeToken<ProfileResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new ProfileResponseBean();
        }
        return rBean;
    }

    /**
     * Parses AreaResponseBean; null input returns null, and malformed input returns an empty bean.
     */
    public static AreaResponseBean getAreaResponseBean(String jsonString) {
        AreaResponseBean rBean;
        Type rType = new TypeToken<AreaResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new AreaResponseBean();
        }
        return rBean;
    }

    /**
     * Parses WeatherResponseBean with the same empty-bean fallback on syntax errors.
     */
    public static WeatherResponseBean getWeatherResponseBean(String jsonString) {
        WeatherResponseBean rBean;
        Type rType = new TypeToken<WeatherResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new WeatherResponseBean();
        }
        return rBean;
    }

    /**
     * Parses CodeResponseBean with the same empty-bean fallback on syntax errors.
     */
    public static CodeResponseBean getCodeResponseBean(String jsonString) {
        CodeResponseBean rBean;
        Type rType = new TypeToken<CodeResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new CodeResponseBean();
        }
        return rBean;
    }

    /**
     * Parses HelpResponseBean; a type mismatch or broken JSON both end in an empty
     * HelpResponseBean.
     */
    public static HelpResponseBean getHelpResponseBean(String jsonString) {
        HelpResponseBean rBean;
        Type rType = new TypeToken<HelpResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new HelpResponseBean();
        }
        return rBean;
    }

    /**
     * Parses HelpDetailResponseBean with the same empty-bean fallback.
     */
    public static HelpDetailResponseBean getHelpDetailResponseBean(String jsonString) {
        HelpDetailResponseBean rBean;
        Type rType = new TypeToken<HelpDetailResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new HelpDetailResponseBean();
        }
        return rBean;
    }

    /**
     * Unlike the other typed getters, this one and getSliderImageBean print the syntax error's
     * stack trace before returning the empty bean.
     */
    public static HotNewsResponseBean getHotNewsResponseBean(String jsonString) {
        HotNewsResponseBean rBean;
        Type rType = new TypeToken<HotNewsResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            rBean = new HotNewsResponseBean();
        }
        return rBean;
    }

    /**
     * Parses SliderImageBean. A failure is printed to standard error, and an empty SliderImageBean
     * is returned.
     */
    public static SliderImageBean getSliderImageBean(String jsonString) {
        SliderImageBean rBean;
        Type rType = new TypeToken<SliderImageBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            rBean = new SliderImageBean();
        }
        return rBean;
    }

    /**
     * The result type is EveryDayTalkNewsBean, parsed with the usual empty-bean fallback.
     */
    public static EveryDayTalkNewsBean getEveryDayNewsResponseBean(String jsonString) {
        EveryDayTalkNewsBean rBean;
        Type rType = new TypeToken<EveryDayTalkNewsBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new EveryDayTalkNewsBean();
        }
        return rBean;
    }

    /**
     * Behaves exactly like getBaseResponseBean, parsing into the plain BaseResponseBean.
     */
    public static BaseResponseBean getFindPwdBean(String jsonString) {
        BaseResponseBean rBean;
        Type rType = new TypeToken<BaseResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new BaseResponseBean();
        }
        return rBean;
    }

    /**
     * The result type is UserInfoResponseBean, with an empty instance on syntax errors.
     */
    public static UserInfoResponseBean getUserResponseBean(String jsonString) {
        UserInfoResponseBean rBean;
        Type rType = new TypeToken<UserInfoResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new UserInfoResponseBean();
        }
        return rBean;
    }

    /**
     * Parses UserLoginResponseBean with the same empty-bean fallback.
     */
    public static UserLoginResponseBean getUserLoginResponseBean(String jsonString) {
        UserLoginResponseBean rBean;
        Type rType = new TypeToken<UserLoginResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new UserLoginResponseBean();
        }
        return rBean;
    }

    /**
     * Parses BookDetailResponseBean with the same empty-bean fallback.
     */
    public static BookDetailResponseBean getBookDetailResponseBean(String jsonString) {
        BookDetailResponseBean rBean;
        Type rType = new TypeToken<BookDetailResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new BookDetailResponseBean();
        }
        return rBean;
    }

    /**
     * Parses CommentResponseBean with the same empty-bean fallback.
     */
    public static CommentResponseBean getCommentResponseBean(String jsonString) {
        CommentResponseBean rBean;
        Type rType = new TypeToken<CommentResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new CommentResponseBean();
        }
        return rBean;
    }

    /**
     * The result type is CommentPriseBean, with an empty instance on syntax errors.
     */
    public static CommentPriseBean getPriceResponseBean(String jsonString) {
        CommentPriseBean rBean;
        Type rType = new TypeToken<CommentPriseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new CommentPriseBean();
        }
        return rBean;
    }

    /**
     * Parses StudyLikeResponseBean with the same empty-bean fallback.
     */
    public static StudyLikeResponseBean getStudyLikeResponseBean(String jsonString) {
        StudyLikeResponseBean rBean;
        Type rType = new TypeToken<StudyLikeResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new StudyLikeResponseBean();
        }
        return rBean;
    }

    /**
     * Parses MyStudyResponseBean with the same empty-bean fallback.
     */
    public static MyStudyResponseBean getMyStudyResponseBean(String jsonString) {
        MyStudyResponseBean rBean;
        Type rType = new TypeToken<MyStudyResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new MyStudyResponseBean();
        }
        return rBean;
    }

    /**
     * Parses UpdateResponseBean with the same empty-bean fallback.
     */
    public static UpdateResponseBean getUpdateResponseBean(String jsonString) {
        UpdateResponseBean rBean;
        Type rType = new TypeToken<UpdateResponseBean>() {
        }.getType();
        try {
            rBean = gson.fromJson(jsonString, rType);
        } catch (JsonSyntaxException e) {
            rBean = new UpdateResponseBean();
        }
        return rBean;
    }

    /**
     * Parses into the caller's bean class. Malformed input gives null here, not an empty bean.
     */
    public static <T> T getBean(String jsonString, Class<T> classOfT) {
        T rBean;
        try {
            // The parse is Class-based, so a generic target such as a List loses its element type
            // here; null input also returns null.
            rBean = gson.fromJson(jsonString, classOfT);
        } catch (JsonSyntaxException e) {
            rBean = null;
            new Object();
        }
        return rBean;
    }

    /**
     * Serialises with the shared Gson, so null fields are left out of the output, and a null
     * object becomes the text null.
     */
    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * No catch: malformed text throws JsonSyntaxException to the caller, and a null string returns
     * null.
     */
    public static <T> T fromJsonString(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

}
