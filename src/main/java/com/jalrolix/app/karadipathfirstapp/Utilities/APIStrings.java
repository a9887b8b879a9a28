package com.jalrolix.app.karadipathfirstapp.Utilities;

/**
 * Addresses of the app's API server. They all sit on one base URL, read from the "api.base.url"
 * system property, which defaults to the server on this machine.
 */
public class APIStrings {

    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");

    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String SIGN_UP = BASE_URL + "signUp";
    public static final String FORGOT_PASSWORD = BASE_URL + "forgotPassword";
    public static final String CHANGE_PASSWORD = BASE_URL + "changePassword";
    public static final String HELP_URL = BASE_URL + "help";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "privacy";

    /** Sent as AppProduct when a kit's activation code is registered. */
    public static final String APP_PRODUCTID = "1";

    public static final String GET_ALL_SCHOOLS = BASE_URL + "schools";
    public static final String GET_CHILDREN = BASE_URL + "children";
    public static final String ADD_KID = BASE_URL + "addKid";
    public static final String EDIT_KID = BASE_URL + "editKid";
    public static final String GET_CHILD_LEARNING_KITS = BASE_URL + "childKits";
    public static final String GET_TOPICS = BASE_URL + "topics";
    public static final String ADD_QUERY = BASE_URL + "addQuery";

    /** Followed by "UserId/" and the teacher's id. */
    public static final String GET_TEACHER_LEARNING_KITS = BASE_URL + "teacherKits/";
    public static final String ADD_TEACHER_KIT = BASE_URL + "addTeacherKit";
    public static final String EDIT_TEACHER = BASE_URL + "editTeacher";
    public static final String GET_TEACHER_STORIES_LIST = BASE_URL + "teacherStories";
    public static final String GET_TEACHER_RHYMES_LIST = BASE_URL + "teacherRhymes";
    public static final String GET_TEACHER_READING_LIST = BASE_URL + "teacherReading";
    public static final String GET_TEACHER_FOCUS_LIST = BASE_URL + "teacherFocus";
    public static final String GET_TEACHER_ACTION_LIST = BASE_URL + "teacherAction";
    /** Followed by the kit's id. */
    public static final String KIT_MANUAL = BASE_URL + "manual/";

    public static final String GET_CHILD_STORIES_LIST = BASE_URL + "childStories";
    public static final String GET_CHILD_RHYMES_LIST = BASE_URL + "childRhymes";
    public static final String GET_LEARNING_KIT_INFO = BASE_URL + "kitInfo";
    public static final String UPDATE_STATUS = BASE_URL + "updateStatus";
    public static final String LEARNING_KIT_STATS = BASE_URL + "stats";
    /** Followed by the video's id. */
    public static final String VIDEO_URL = BASE_URL + "video/";
}
