/*
 * Builds one HttpRequester from a Context and a Handler, forwards typed requests to it, and maps
 * integer request types to endpoint URLs. Callers pass a type and a parameter map to sendRequest,
 * which hands both to the requester. getUrl is a separate lookup from an int to an address: nearly
 * every branch passes one fixed base and a per-type path to TextHelper.concatStrings, and one
 * branch builds a geocoder query from AppConstants.latitude and longitude. Every getUrl call first
 * rewrites three static AppConstants fields, so those fields are state shared with the rest of the
 * app and refreshed by any lookup. Types with no case get a fixed login address on another host,
 * and only 510 and 511 yield an empty string.
 */
package app.net.api;

import android.content.Context;
import android.os.Handler;

import app.callback.Marker;
import app.config2.AppConstants;
import app.net.response.HttpRequester;
import app.util2.TextHelper;

import java.util.Map;

/**
 * Instances hold no state of their own beyond the requester and the constructor arguments, but
 * getUrl writes static fields. Calls on any instance, from any thread, therefore all write the
 * same three AppConstants values.
 */
public class ApiUrls {
    /**
     * Used in this class only to build the requester in either constructor. Being final, it cannot
     * be replaced later, so a requester rebuilt from this object reuses the same Context.
     */
    public final Context context;
    /**
     * Like context, it is passed straight into the HttpRequester built by both constructors and is
     * fixed for the object's lifetime.
     */
    public final Handler handler;
    /**
     * Only the three-argument constructor sets it. After the two-argument constructor it stays
     * null unless a caller assigns it later, since the field is public and not final.
     */
    public Marker callback;

    /**
     * Both constructors store one HttpRequester instance here and in requester. The fields are
     * public and independent, so assigning a new object to one does not update the other, and
     * sendRequest reads only this one.
     */
    public HttpRequester requestSender;

    /** The same requester, under the name the web module uses. */
    public HttpRequester requester;

    /**
     * Leaves callback null. The chained assignment creates a single HttpRequester and stores it in
     * both fields, so they start out as the same object rather than two requesters.
     */
    public ApiUrls(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        requester = requestSender = new HttpRequester(context, handler);
    }

    /**
     * Matches the two-argument constructor except that it also keeps the Marker. The Context and
     * Handler reach the requester the same way, so the choice of constructor affects only
     * callback.
     */
    public ApiUrls(Context context, Handler handler, Marker callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        requester = requestSender = new HttpRequester(context, handler);
    }

    public int retryCount = 4;

    /**
     * Passes the type and map to requestSender unchanged and then returns true. The result only
     * shows that the forwarding call came back; an exception thrown by the requester propagates
     * instead of producing false. The map is handed over by reference, so the caller and the
     * requester hold the same object.
     */
    public boolean sendRequest(int requestType, Map<String, String> parameters) {
        requestSender.sendRequest(requestType, parameters);
        return true;
    }

    // Maps a request type to its server URL; also refreshes the shared upload URLs.
    public String getUrl(int type) {
        // Cases 510 and 511 return an empty string directly. Every other branch, default included,
        // overwrites this value before the final return, so the initial empty string never reaches
        // the caller through that return.
        String url = "";

        // These three assignments run before the switch on every call, whatever type is passed,
        // including 510 and 511, which return early. Any getUrl call therefore also sets
        // uploadUrl, uploadPicUrl and adPicCache, and code that reads them before the first call
        // sees whatever they held earlier.
        AppConstants.uploadUrl = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commons/upload.action");
        // The path stored here is the same one type 2901 resolves to, so the static field and that
        // request type name one endpoint.
        AppConstants.uploadPicUrl = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commons/uploadPicXianXia.action");
        // adPicCache gets the bare base with no path, the same first argument that every
        // concatStrings branch below uses.
        AppConstants.adPicCache = "https://portal.example:13002/znmh_FEP/";

        // A Java switch jumps straight to the matching label, so case order does not affect the
        // result, and a duplicate label is a compile error. The numbers are sparse: 43 to 48 and
        // 50 to 56, for example, have no label and reach default. Labels stacked without a body
        // share the next block, so putting a body between them splits the group.
        switch (type) {
            case 1: {
                // Type 1 is the first of several me/ paths. Types 1024, 2914, 2915, 2917 and 2618
                // use other me/ paths under the same base.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/me.action");
                break;
            }

            // 基金相关
            case 2: {
                // Types 2 and 3 form a pair, a fund path and its detail path. Other fund paths
                // belong to 1500 to 1504, 2916, 2962 and 2963, so a change here moves only type 2.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/fund.action");
                break;
            }

            case 3: {
                // Unlike 1502's findFundDetail path, type 3 resolves to fundDetail. The two are
                // separate endpoints even though the names are close.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/fundDetail.action");
                break;
            }

            case 4: {
                // Type 4 resolves to the home/home.action path. Many other home/ paths appear
                // below under unrelated numbers, such as 32, 61 to 67, 288 to 290 and 545.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/home.action");
                break;
            }

            case 5: {
                // Type 509 also resolves to water/water.action. Editing the path here for type 5
                // therefore leaves 509 pointing at the old value, and the reverse holds too.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "water/water.action");
                break;
            }

            case 6: {
                // Type 513 shares this detail path with type 6, so the two numbers are
                // interchangeable for lookup purposes. Type 2944 uses a third water path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "water/waterDetail.action");
                break;
            }

            case 7: {
                // Types 7 and 8 are the list and detail pair under power/. The larger power group
                // runs from 2920 to 2928, with 2934, 2936, 2937 and 2940 as well.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/power.action");
                break;
            }

            case 8: {
                // The detail path for type 8 differs from 2922's showPowerDetail path. The two
                // types reach different endpoints under the same prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/powerDetail.action");
                break;
            }

            case 9: {
                // Type 9 uses the monthly tax path. Types 4100 and 4101 reach a second variant
                // with a trailing 2 and a list path, so the three tax numbers are independent.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tax/personTaxDetPerMon.action");
                break;
            }

            case 10: {
                // Types 10 and 11 cover gas and its detail. Type 151 repeats the detail path of
                // 11, and 156 and 2943 add list and fee-list paths under gas/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gas/gas.action");
                break;
            }

            case 11: {
                // Type 151 resolves here as well, so both 11 and 151 reach gasDetail.action.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gas/gasDetail.action");
                break;
            }

            case 12: {
                // Types 12 to 21 form one unbroken run of calendar paths, with add, detail, update
                // and delete first, then common-task and personal-calendar queries. Type 1000008
                // is the only other calendar path in the switch.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/addCalendarTask.action");
                break;
            }

            case 13: {
                // Types 13 and 16 are different detail queries, one on a task and one on a common
                // task, so they cannot be merged by label.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryTaskDetail.action");
                break;
            }

            case 14: {
                // The update path for type 14 pairs with the add path of 12 and the delete path of
                // 15. The caller chooses the operation only through the type number.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/updateCalendarTask.action");
                break;
            }

            case 15: {
                // Type 15 deletes; no other label in the switch reaches this path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/deleteCalendarTask.action");
                break;
            }
            case 16: {
                // Types 16 and 17 both read common tasks, one by detail and one by day, and type
                // 18 moves a common task into the user's own calendar.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryCommonTaskDetail.action");
                break;
            }
            case 17: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryCommCalTaskByDay.action");
                break;
            }
            case 18: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/changeCommToMyCal.action");
                break;
            }
            case 19: {
                // Type 19 sets a reminder on the user's calendar, between the move of 18 and the
                // month and day queries of 20 and 21.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/setMyRemindCalendarTask.action");
                break;
            }
            case 20: {
                // Types 20 and 21 differ only in granularity, month versus day. They are adjacent
                // numbers with separate paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryMyCalendarByMonth.action");
                break;
            }
            case 21: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryMyCalendarByDay.action");
                break;
            }

            // 社保缴费
            case 22: {
                // Types 22 and 23 start the socialSecurity paths under me/. Later members of that
                // prefix are 2702, 2703, 2903 to 2905, 7777 to 7779 and 88888, each with its own
                // path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/queryAll.action");
                break;
            }

            case 23: {
                // Type 23 is a single query, beside the queryAll path of 22.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/query.action");
                break;
            }

            // 交通违法
            case 24: {
                // Types 24 and 25 cover car information and its records under me/peccancy/. Type
                // 81 adds the picture path under the same prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/peccancy/queryCarInfo.action");
                break;
            }

            case 25: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/peccancy/queryPeccancyInfo.action");
                break;
            }

            case 26: {
                // Types 26 to 30 are a contiguous run under community/. Each reaches its own
                // action, and none is shared with another number.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "community/service.action");
                break;
            }

            case 27: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "community/station.action");
                break;
            }

            case 28: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "community/property.action");
                break;
            }

            case 29: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "community/social.action");
                break;
            }

            case 30: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "community/volunteer.action");
                break;
            }

            case 31: {
                // Type 149 resolves to this same speechContent parse path, so the two numbers
                // reach one endpoint. Type 150 is the only other speechContent path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "speechContent/parse.action");
                break;
            }

            // 首页编辑未绑定的业务
            case 32: {
                // Type 32 reads the home businesses that are not bound. Its counterparts are 65
                // and 4099, which add bindings, and 67 and 4113, which delete them.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/getNotBandBizs.action");
                break;
            }

            case 33: {
                // Type 33 is the first mediprice path. Types 152 and 153 add medi and hot queries
                // under the same prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/mediprice/queryMediPrice.action");
                break;
            }

            case 34: {
                // Type 34 opens the agritainment paths, which continue at 66, 88 and 4130 to 4132.
                // The numbers are scattered, so search for the prefix rather than the number when
                // changing this group.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/query.action");
                break;
            }

            case 35: {
                // Type 35 uses the combined weather and AQI query. Type 65539 reaches a variant
                // path ending in 2, and 309 and 310 reach the AQI year and 24 paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/weather/queryWeaAndAqi.action");
                break;
            }

            // 注册登录相关
            case 36: {
                // Types 36 to 41 are registration, login, SMS, real-name creation and password
                // steps under user/. A second set with similar names runs from 500 to 507.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/registerUser.action");
                break;
            }

            case 37: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/userLogin.action");
                break;
            }

            case 38: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/sendSms.action");
                break;
            }

            case 39: {
                // Type 131 resolves to the same createUserRealname path, so 39 and 131 are two
                // labels for one endpoint. Type 132 is the matching unbind.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/createUserRealname.action");
                break;
            }

            case 40: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryRegUserForModify.action");
                break;
            }

            case 41: {
                // Type 41 uses modifyUserPassword, while type 291 uses the shorter modifyUserPwd
                // path. They are distinct endpoints.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/modifyUserPassword.action");
                break;
            }

            case 42: {
                // Types 42, 49, 57, 58 and 59 share the home/guard/ prefix despite the gaps
                // between them. Type 88885 adds the alarm-scope update, and 272 to 274 and 800 add
                // the protected-entry paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/deleteAlarmScope.action");
                break;
            }

            case 49: {
                // Type 49 reads the alarm scope that 58 inserts, 42 deletes and 88885 updates.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/getAlarmScope.action");
                break;
            }

            case 57: {
                // Types 57 and 59 are the only guard paths not about scope or protected entries.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/getPath2.action");
                break;
            }

            case 58: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/insertAlarmScope.action");
                break;
            }

            case 59: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/getLocate.action");
                break;
            }

            case 61: {
                // Type 61 is the single home/move path, and no other label reaches it.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/move.action");
                break;
            }

            case 62: {
                // Type 126 also resolves to home/addFamily, so 62 and 126 lead to one endpoint,
                // while 63 and 64 modify and delete.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/addFamily.action");
                break;
            }

            case 63: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/modifyFamily.action");
                break;
            }

            case 64: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/deleteFamily.action");
                break;
            }

            // 添加首页已绑定业务
            case 65: {
                // Type 65 adds a bound business on the home screen. Type 4099 calls a separate
                // Remote variant, and 67 and 4113 both call deleteBandBiz.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/addBandBiz.action");
                break;
            }

            case 66: {
                // Type 66 is the agritainment detail query that complements the list query of 34.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/queryDetail.action");
                break;
            }

            case 67: {
                // Type 4113 resolves to this same path, so 67 and 4113 reach one endpoint.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/deleteBandBiz.action");
                break;
            }

            // Eight numbers from 80 to 8002 share the commons/download path. getUrl receives only
            // the type, so anything that tells these requests apart has to come from the
            // parameters the caller sends elsewhere.
            case 80:
            case 99:
            case 100:
            case 121:
            case 330:
            case 508:
            case 660:
            case 8002: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commons/download");
                break;
            }

            case 81: {
                // Type 81 is the picture query for the peccancy paths of 24 and 25.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/peccancy/queryPeccancyPics.action");
                break;
            }

            case 88: {
                // Type 88 adds a favourite in the agritainment group.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/addFaver.action");
                break;
            }

            case 103: {
                // Types 103 to 105 and 112 form the member paths under home/health/: query,
                // delete, create and modify.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/health/queryMember.action");
                break;
            }

            case 104: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/health/deleteMember.action");
                break;
            }

            case 105: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/health/createMember.action");
                break;
            }

            // Five labels, 106 to 109 and 111, share queryHealthInfo. Type 110 sits inside that
            // run but reaches a wharf path, so it has its own case.
            case 106:
            case 107:
            case 108:
            case 109:
            case 111: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/health/queryHealthInfo.action");
                break;
            }

            case 110: {
                // Type 110 lists all wharves, and 220 reads one wharf by id.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/wharf/queryAllWharf.action");
                break;
            }

            case 112: {
                // Type 112 modifies a member and completes the member operations begun at 103 to
                // 105.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/health/modifyMember.action");
                break;
            }

            // Types 118 and 133 share the driver-car-by-user path, even though they are not
            // adjacent numbers.
            case 118:
            case 133: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryDriverCarByUserId.action");
                break;
            }

            case 119: {
                // Type 119 is the peccancy list under dLicense/, separate from the me/peccancy/
                // paths of 24 and 25.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryPeccancyList.action");
                break;
            }

            // Type 122 and the much larger 1000000 share the school districts path. Types 1000001
            // and 1000002 continue with the schools list and the detail by school id.
            case 122:
            case 1000000: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "school/districts.action");
                break;
            }

            // Types 123, 124 and 125 all resolve to queryDistrict.
            case 123:
            case 124:
            case 125: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "school/queryDistrict.action");
                break;
            }

            case 126: {
                // Type 126 reaches home/addFamily, the same path as type 62.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/addFamily.action");
                break;
            }

            // Thirty-five labels share this one path: 127 to 130, 135 to 148, 304, 305 and 77756
            // to 77770. Types 131 to 134 break the run and have their own cases, so a new number
            // placed in that gap must avoid those labels, because a repeated case label does not
            // compile.
            case 127:
            case 128:
            case 129:
            case 130:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 304:
            case 305:
            case 77756:
            case 77757:
            case 77758:
            case 77759:
            case 77760:
            case 77761:
            case 77762:
            case 77763:
            case 77764:
            case 77765:
            case 77766:
            case 77767:
            case 77768:
            case 77769:
            case 77770: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/community/sendReqToEpoint.action");
                break;
            }

            case 131: {
                // Type 131 resolves to the same path as type 39.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/createUserRealname.action");
                break;
            }

            case 132: {
                // Type 132 unbinds what 39 and 131 create.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/unbindUserRealname.action");
                break;
            }

            case 134: {
                // Type 134 reads one dLicense entry by id. Types 294, 295 and 2942 reach list and
                // picture paths under the same prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryDLicenseById.action");
                break;
            }

            case 149: {
                // Type 149 resolves to the same parse path as type 31.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "speechContent/parse.action");
                break;
            }

            case 150: {
                // Type 150 is the category query beside the parse path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "speechContent/queryCatagory.action");
                break;
            }

            case 151: {
                // Type 151 resolves to the same gas detail path as type 11.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gas/gasDetail.action");
                break;
            }

            case 152: {
                // Types 152 and 153 extend the mediprice queries that begin at 33.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/mediprice/queryMedi.action");
                break;
            }

            case 153: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/mediprice/queryMediHot.action");
                break;
            }

            case 154: {
                // Type 154 lists pictures under commons/, the prefix also used for the upload
                // fields set at the top of getUrl and for the download group.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commons/queryPicList.action");
                break;
            }

            case 155: {
                // Type 155 writes a voice-related score. Other score paths are 4114, 4115, 2974
                // and 2975.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "score/inserVoiceUserScore.action");
                break;
            }

            case 156: {
                // Type 156 lists gas entries, and 2943 lists gas fees.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gas/gasList.action");
                break;
            }

            case 157: {
                // Type 157 adds a log from the client. Types 2616, 2908, 2941 and 2977 use other
                // paths under log/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "log/addLogByClient.action");
                break;
            }

            case 220: {
                // Type 220 reads one wharf by id and complements the list of 110.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/wharf/queryWharfDetailById.action");
                break;
            }

            case 263: {
                // Types 263 and 264 are the hotspot list and detail pair.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "hotspot/queryHotspotList.action");
                break;
            }

            case 264: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "hotspot/queryHotspotDetail.action");
                break;
            }

            case 272: {
                // Types 272 to 274 create, delete and update protected entries under home/guard/,
                // and type 800 reads them.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/createProtected.action");
                break;
            }

            case 273: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/deleteProtected.action");
                break;
            }

            case 274: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/updateProtected.action");
                break;
            }

            case 275: {
                // Types 275 to 280 form an unbroken subway run: lines, one line, one site,
                // exports, lines by site, and site by name.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/queryAllSubwayLine.action");
                break;
            }

            case 276: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/querySubwayLineById.action");
                break;
            }

            case 277: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/querySubwaySiteById.action");
                break;
            }

            case 278: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/querySubwayExportById.action");
                break;
            }

            case 279: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/queryAllSubwayLineBySiteid.action");
                break;
            }

            case 280: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "subway/querySubwaySiteByName.action");
                break;
            }

            case 288: {
                // Types 288 to 290 read weather under home/. Types 293 and 296 delete and modify
                // it, and 35, 309, 310 and 65539 use the city/weather/ prefix instead.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/queryAllWeather.action");
                break;
            }

            case 289: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/queryHomeWeather.action");
                break;
            }

            case 290: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/queryWeatherMes.action");
                break;
            }

            case 291: {
                // Type 291 changes the password through modifyUserPwd, a different endpoint from
                // type 41's modifyUserPassword.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/modifyUserPwd.action");
                break;
            }

            case 292: {
                // Type 292 creates feedback, and type 2048 queries it.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/createFeedback.action");
                break;
            }

            case 293: {
                // Type 293 deletes the weather business, the counterpart of 296's modify.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/deleteWeatherBiz.action");
                break;
            }

            case 294: {
                // Types 294 and 295 list licenses and driver cars, while 118 and 133 query driver
                // cars by user id.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryDLicenseList.action");
                break;
            }

            case 295: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryDriverCarList.action");
                break;
            }

            case 296: {
                // Type 296 modifies home weather.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/modifyHomeWeather.action");
                break;
            }

            case 297: {
                // Type 297 changes the nickname. Other user-profile writes include 2709 for the
                // mobile number and 2909 for messages.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/modifyUserNickName.action");
                break;
            }

            case 306: {
                // Types 306 and 307 query and upload medicare data, and type 2946 reaches the
                // queryMedicareByNameNew variant.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "medicare/queryMedicareByName.action");
                break;
            }

            case 307: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "medicare/uploadMedicare.action");
                break;
            }

            case 308: {
                // Type 308 is the first config/ path. Others are 2707, 2907, 2912, 2913, 2938 and
                // 2976, and types 2981 and 2984 use a separate configure/ prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/queryConfig.action");
                break;
            }

            case 309: {
                // Types 309 and 310 return AQI data for a year and for 24, under city/weather/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/weather/getAqiForYear.action");
                break;
            }

            case 310: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/weather/getAqiFor24.action");
                break;
            }

            case 500: {
                // Types 500 to 507 are a second run of user paths, covering real-name checks, new
                // registration and SMS, random-code checks, and quick or SMS login. Type 508 sits
                // inside the run but belongs to the download group.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkRealname.action");
                break;
            }

            case 501: {
                // Type 501 uses registerUserNew, distinct from type 36's registerUser, and 503
                // likewise uses sendSmsNew rather than 38's sendSms.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/registerUserNew.action");
                break;
            }

            case 502: {
                // Type 502 checks a random code, and type 7775 checks one and binds in the same
                // call.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkRandom.action");
                break;
            }

            case 503: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/sendSmsNew.action");
                break;
            }

            case 504: {
                // Type 504 is a separate login path from type 37's userLogin.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/userLoginForsmk.action");
                break;
            }

            case 505: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkQuickAccount.action");
                break;
            }

            case 506: {
                // Types 506 and 507 check an SMS code, one together with login and one together
                // with real-name registration.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkSmsAndLogin.action");
                break;
            }

            case 507: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkSmsAndRealname.action");
                break;
            }

            case 509: {
                // Type 509 resolves to water/water.action, the same path as type 5.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "water/water.action");
                break;
            }

            // 返回url为""
            case 510:
            // The return here skips the break and the final return, but the static upload
            // assignments above have already run. Both 510 and 511 give an empty string, unlike
            // default, so an empty result identifies these two types rather than an unlisted one.
            case 511: {
                return "";
            }

            case 512: {
                // Type 512 reads a plugin version under version/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "version/getPlugVersion.action");
                break;
            }

            case 513: {
                // Type 513 resolves to the same water detail path as type 6.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "water/waterDetail.action");
                break;
            }

            // Types 544 and 2911 share one version path.
            case 544:
            case 2911: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "/version/getCurVersionByType.action");
                break;
            }

            case 545: {
                // Type 545 checks whether a family is bound, and type 546 reaches a band path
                // under me/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/queryFamilyIsBand.action");
                break;
            }

            case 546: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/bandMeMap.action");
                break;
            }

            case 800: {
                // Type 800 reads the protected entries that 272 to 274 create, delete and update.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/getProtected.action");
                break;
            }

            case 1024: {
                // Type 1024 uses a separate me/ path from type 1 and type 2915.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/meIOS.action");
                break;
            }

            case 1500: {
                // Types 1500 to 1504 are a contiguous fund run: list, query, detail, loan, and
                // loan list.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/fundList.action");
                break;
            }

            case 1501: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/queryFundBypas.action");
                break;
            }

            case 1502: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/findFundDetail.action");
                break;
            }

            case 1503: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/queryFundLoan.action");
                break;
            }

            case 1504: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/queryFundLoanList.action");
                break;
            }

            case 2048: {
                // Type 2048 queries the feedback that type 292 creates.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryFeedback.action");
                break;
            }

            case 2300: {
                // Type 2300 logs out. It is the only userLogout label, separate from the login
                // paths at 37, 504 and 2990.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/userLogout.action");
                break;
            }

            case 2301: {
                // Types 2301 to 2303 share the barcode/ prefix, and type 2304 has no case, so it
                // falls to default.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "barcode/queryBarcode.action");
                break;
            }

            case 2302: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "barcode/queryPayResult.action");
                break;
            }

            case 2303: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "barcode/queryCitizenCard.action");
                break;
            }

            case 2305: {
                // Type 2305 is the only ewallet path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "ewallet/queryPayoutUrl.action");
                break;
            }

            // The reservation labels come in two overlapping runs. The pairs 2600/2801, 2602/2803,
            // 2606/2810, 2608/2812, 2610/2814 and 2704/2816, and the triple 2607/2811/2841, each
            // resolve to one path, so editing a block changes every label stacked above it.
            case 2600:
            case 2801: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryReservationBind.action");
                break;
            }

            case 2601: {
                // Type 2601 creates a reservation binding. Type 2704 modifies one, and 2600 and
                // 2607 query them.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/createReservationBind.action");
                break;
            }

            case 2602:
            case 2803: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForAdd.action");
                break;
            }

            case 2603: {
                // Types 2603 to 2605 step from hospitals to departments to doctors, one path each.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryAllHospital.action");
                break;
            }

            case 2604: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryHospitalDepart.action");
                break;
            }

            case 2605: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryHospitalDoctor.action");
                break;
            }

            case 2606:
            case 2810: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForDoctor.action");
                break;
            }

            case 2607:
            case 2811:
            case 2841: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryAllReservationBind.action");
                break;
            }

            case 2608:
            case 2812: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForYuYue.action");
                break;
            }

            case 2609: {
                // Type 2609 is the appointment-record path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForYuYueRecord.action");
                break;
            }

            case 2610:
            case 2814: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForcancle.action");
                break;
            }

            case 2611: {
                // Types 2611 to 2615 are single-label reservation paths: an add-price call, kept
                // departments and doctors, and creating and modifying a kept hospital.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForaddPrice.action");
                break;
            }

            case 2612: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryKeepDepart.action");
                break;
            }

            case 2613: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryKeepDoctor.action");
                break;
            }

            case 2614: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/createHospitalKeep.action");
                break;
            }

            case 2615: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/modifyHospitalKeep.action");
                break;
            }

            case 2616: {
                // Type 2616 modifies a log status, under the log/ prefix shared with 157.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "log/modifyLogStatus.action");
                break;
            }

            case 2617: {
                // Type 2617 sends an SMS through underLineSms, one of several SMS paths along with
                // 38, 503 and 2712.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/underLineSms.action");
                break;
            }

            case 2618: {
                // Type 2618 is a single me/ path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/yungui.action");
                break;
            }

            case 2619: {
                // Types 2619 to 2621 register a user for activation, activate, and validate
                // activation.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/registerUserForActivation.action");
                break;
            }

            case 2620: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/activeUser.action");
                break;
            }

            case 2621: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/validateActive.action");
                break;
            }

            // 角色
            case 2622: {
                // Types 2622 and 2623 read the role list and the menu list, and types 2991 and
                // 2992 use other menu/ paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryRoleList.action");
                break;
            }

            case 2623: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "menu/queryMenuList.action");
                break;
            }

            // 我的消息
            case 2624: {
                // Types 2624 and 2625 read user messages and recommendations. Type 2910 reads
                // unread messages, and 2993 and 2994 use the message/ prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryUserMsg.action");
                break;
            }

            case 2625: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryUserTuijian.action");
                break;
            }

            case 2626: {
                // Types 2626 to 2630 are a contiguous run under city/comunication/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/comunication/getCatalogue.action");
                break;
            }

            case 2627: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/comunication/getSiteList.action");
                break;
            }

            case 2628: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/comunication/getPersonList.action");
                break;
            }

            case 2629: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/comunication/getContactList.action");
                break;
            }

            case 2630: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/comunication/searchPerson.action");
                break;
            }

            case 2700: {
                // Types 2700 and 2701 are the spjk list and detail pair.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "spjk/queryAllSpjk.action");
                break;
            }

            case 2701: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "spjk/queryAllSpjkDetail.action");
                break;
            }

            case 2702: {
                // Types 2702 and 2703 are further socialSecurity paths, separate from those of 22
                // and 23.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialInfo.action");
                break;
            }

            case 2703: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialDetailNew.action");
                break;
            }

            case 2704:
            case 2816: {
                // Types 2704 and 2816 share the reservation binding modify path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/modifyReservationBind.action");
                break;
            }

            case 2705: {
                // Types 2705 and 2706 are the only gynj paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gynj/createGyPic.action");
                break;
            }

            case 2706: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gynj/createGyShare.action");
                break;
            }

            case 2707: {
                // Type 2707 reads the fund config under config/, not under fund/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/queryFundConfig.action");
                break;
            }

            case 2708: {
                // Types 2708 and 2713 differ by one letter in their paths, createInfoUpload and
                // createInfoUploads, and reach separate endpoints.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "infoUpload/createInfoUpload.action");
                break;
            }

            case 2709: {
                // Type 2709 modifies the mobile number, 2711 authenticates by mobile, and 2712
                // sends the SMS for the update.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/modifyUserMobile.action");
                break;
            }

            case 2710: {
                // Type 2710 queries bank records.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryBankRecord.action");
                break;
            }

            case 2711: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/mobileAuthentication.action");
                break;
            }

            case 2712: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/sendSmsUpdateMobile.action");
                break;
            }

            case 2713: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "infoUpload/createInfoUploads.action");
                break;
            }

            case 2804: {
                // Type 2804 queries an update date in the reservation group; it has no partner in
                // the 2600 run.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryUpdateDate.action");
                break;
            }

            case 2808: {
                // Types 2808 and 2809 return recommended doctors and doctors by department.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryDocTuijian.action");
                break;
            }

            case 2809: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryDepartDoctor.action");
                break;
            }

            case 2813: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "/reservation/callReservationForYuYueRecord.action");
                break;
            }

            case 2818: {
                // Types 2818 to 2825 are single-label reservation paths, and each number reaches
                // its own action.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryHosByName.action");
                break;
            }

            case 2819: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/createAutoYuyue.action");
                break;
            }

            case 2820: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/yuueDoctorNext.action");
                break;
            }

            case 2821: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryNewTabVersion.action");
                break;
            }

            case 2822: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/callReservationForModify.action");
                break;
            }

            case 2823: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/createReservationCheck.action");
                break;
            }

            case 2824: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryTotalYuYueCount.action");
                break;
            }

            case 2825: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryYuYueCountById.action");
                break;
            }

            case 2901: {
                // Type 2901 returns the same path that getUrl stores in AppConstants.uploadPicUrl.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commons/uploadPicXianXia.action");
                break;
            }

            case 2902: {
                // Type 2902 inserts a traffic fee under dLicense/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/insertTrafficFee.action");
                break;
            }

            case 2903: {
                // Types 2903 to 2905 are socialSecurity queries under me/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialRycbxz.action");
                break;
            }

            case 2904: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialNewPay.action");
                break;
            }

            case 2905: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialShow.action");
                break;
            }

            case 2906: {
                // Type 2906 queries SSO records.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/querySsoRecord.action");
                break;
            }

            case 2907: {
                // Type 2907 reads the share config, and types 2912 and 2913 read a share score and
                // add a share record.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/queryShareConfig.action");
                break;
            }

            case 2908: {
                // Type 2908 queries login history, and type 2941 queries its count.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "log/queryLoginHistory.action");
                break;
            }

            case 2909: {
                // Types 2909 and 2910 modify user messages and read unread ones.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/modifyUserMsg.action");
                break;
            }

            case 2910: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryUserNotReadMsg.action");
                break;
            }

            case 2912: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/getShareScore.action");
                break;
            }

            case 2913: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/addShareRecord.action");
                break;
            }

            case 2914: {
                // Type 2914 is one of the single me/ paths, along with 2915 and 2917.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/yuxiang.action");
                break;
            }

            case 2915: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/meNew.action");
                break;
            }

            case 2916: {
                // Type 2916 reads a fund balance.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/queryFundBanlance.action");
                break;
            }

            case 2917: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/lianTong.action");
                break;
            }

            case 2918: {
                // Type 2918 updates a switch, and type 4129 uses a related squaredUpdate path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/updateSquaredSwitch.action");
                break;
            }

            case 2919: {
                // Types 2919, 2932 and 2933 are the dimension/ QR paths for update, create and use
                // query, and type 2989 adds a scan path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dimension/updateQR.action");
                break;
            }

            case 2920: {
                // Types 2920 to 2928 form a contiguous power run covering card binding and
                // unbinding, detail, history, messages and the default card.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/bindingPowerCard.action");
                break;
            }
            case 2921: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/unBundlingPowerCard.action");
                break;
            }
            case 2922: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/showPowerDetail.action");
                break;
            }
            case 2923: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/payPowerHistory.action");
                break;
            }
            case 2924: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/receiveMessageList.action");
                break;
            }
            case 2925: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/receiveMessageDetail.action");
                break;
            }
            case 2926: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/setDefaultPowerCard.action");
                break;
            }
            case 2927: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/getDefaultPower.action");
                break;
            }
            case 2928: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/listBindingPowerCard.action");
                break;
            }
            case 2929: {
                // Types 2929 to 2931 read personal information, and read and update real-name
                // information.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/queryPersonalInfo.action");
                break;
            }
            case 2930: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/queryUserRealInfo.action");
                break;
            }
            case 2931: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/updateUserRealInfo.action");
                break;
            }
            case 2932: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dimension/createQR.action");
                break;
            }
            case 2933: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dimension/queryQrUse.action");
                break;
            }
            case 2934: {
                // Type 2934 counts received messages and belongs with the power message paths 2924
                // and 2925.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/getReceiveMessageCount.action");
                break;
            }
            case 2935: {
                // Type 2935 is the only push/ path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "push/bindUser.action");
                break;
            }
            case 2936: {
                // Types 2936 and 2937 query a power status and a detail status.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/querytPowerStatus.action");
                break;
            }
            case 2937: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/querytPowerDetailStatus.action");
                break;
            }
            case 2938: {
                // Type 2938 reads the dictionary config.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/queryDictionaryConfig.action");
                break;
            }
            case 2939: {
                // Type 2939 is the only setting/ path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "setting/setUserSettings.action");
                break;
            }
            case 2940: {
                // Type 2940 lists places under power/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "power/queryPlaceList.action");
                break;
            }
            case 2941: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "log/queryLoginHistoryCount.action");
                break;
            }
            case 2942: {
                // Type 2942 reads a license picture.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dLicense/queryDLicensePic.action");
                break;
            }
            case 2943: {
                // Type 2943 lists gas fees, next to the gas paths of 10, 11, 151 and 156.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "gas/gasFeeList.action");
                break;
            }
            case 2944: {
                // Type 2944 reads water information, a third water path after water.action and
                // waterDetail.action.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "water/waterInfo.action");
                break;
            }
            case 2945: {
                // Type 2945 reaches the queryBloodRecNew variant. Types 1000004 to 1000007 use the
                // other bloodRec paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bloodRec/queryBloodRecNew.action");
                break;
            }
            case 2946: {
                // Type 2946 reaches the queryMedicareByNameNew variant of type 306's path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "medicare/queryMedicareByNameNew.action");
                break;
            }
            case 2947: {
                // The tuxedo/ paths are spread over 2947 to 2950, 2952, 2953, 2956 to 2958, 2960
                // and 2961, with 2951 in the middle under epay/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryEpayBindRealName.action");
                break;
            }
            case 2948: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/addBandEpay.action");
                break;
            }
            case 2949: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryFeeResult.action");
                break;
            }
            case 2950: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/createFeeResult.action");
                break;
            }
            case 2951: {
                // Type 2951 is the only epay/ path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "epay/recharge.action");
                break;
            }
            case 2952: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryEpayHistoricalRecords.action");
                break;
            }
            case 2953: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/epayPasswordReset.action");
                break;
            }
            case 2954: {
                // Types 2954 and 2955 are reservation paths placed among the tuxedo numbers.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/querydjzCount.action");
                break;
            }
            case 2955: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "reservation/queryAutoList.action");
                break;
            }
            case 2956: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryEpayUserActivityList.action");
                break;
            }
            case 2957: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/epayAccnbrPayment.action");
                break;
            }
            case 2958: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryEpayUserIsPayment.action");
                break;
            }
            case 2959: {
                // Type 2959 uses the dfunctip/ prefix, not the city/tip/ prefix of 77772 to 77774.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dfunctip/queryTip.action");
                break;
            }
            case 2960: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/queryEpayTodayRecords.action");
                break;
            }
            case 2961: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tuxedo/addBandEpayFormyNj.action");
                break;
            }
            case 2962: {
                // Types 2962 and 2963 are two calculator paths under fund/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/loanableFundCalculator.action");
                break;
            }
            case 2963: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "fund/providentFundCalculator.action");
                break;
            }
            case 2964: {
                // Types 2964 and 2965 authenticate and check user information, and 2966 reads a
                // result under its own prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/alipayAuthentication.action");
                break;
            }
            case 2965: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkUserInfoForAlipay.action");
                break;
            }
            case 2966: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "alipay/queryAlipayzmxy.action");
                break;
            }
            case 2967: {
                // Types 2967 to 2969 share the chinaums/ prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "chinaums/queryMyCredit.action");
                break;
            }
            case 2968: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "chinaums/openMyCredit.action");
                break;
            }
            case 2969: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "chinaums/queryJptInfo.action");
                break;
            }
            case 2971: {
                // Types 2971 and 2972 are the thirdPayment pair. Type 2970 has no case and goes to
                // default.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "thirdPayment/querykeyAndSavePayRecords.action");
                break;
            }
            case 2972: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "thirdPayment/userAuthorization.action");
                break;
            }
            case 2973: {
                // Type 2973 counts bicycles, and types 8000 and 8001 query public stations under
                // bicycle/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bicycle/queryBicyleCount.action");
                break;
            }
            case 2974: {
                // Types 2974 and 2975 are a rank query and its V2 path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "score/queryUserRank.action");
                break;
            }
            case 2975: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "score/queryUserRankV2.action");
                break;
            }
            case 2976: {
                // Type 2976 reads home data under config/, distinct from type 2982's
                // data/getHomeInfo.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "config/queryHomeData.action");
                break;
            }
            case 2977: {
                // Type 2977 uploads a client log.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "log/uploadClientLog.action");
                break;
            }

            // Types 2981 to 2986 form three pairs offset by three: 2981/2984, 2982/2985 and
            // 2983/2986, each pair sharing one path.
            case 2981:
            case 2984: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "configure/getAllConfig.action");
                break;
            }

            case 2982:
            case 2985: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "data/getHomeInfo.action");
                break;
            }

            case 2983:
            case 2986: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "data/getPersonInfo.action");
                break;
            }

            // Types 2987 and 2988 read the home and person templates, the template counterparts of
            // the data paths above.
            case 2987: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "template/getHomeTemplate.action");
                break;
            }

            case 2988: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "template/getPersonTemplate.action");
                break;
            }

            // 第三方扫码交易
            case 2989: {
                // Type 2989 is the scan path among the dimension/ QR calls.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "dimension/scanQR.action");
                break;
            }

            case 2990: {
                // Type 2990 logs in as a guest, a separate login path from 37 and 504.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/guestUserLogin.action");
                break;
            }
            case 2991: {
                // Types 2991 and 2992 read and upload the user's app list under menu/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "menu/queryUserApp.action");
                break;
            }
            case 2992: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "menu/uploadUserApp.action");
                break;
            }
            case 2993: {
                // Types 2993 and 2994 are the only message/ paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "message/getUnreadMsgNumber.action");
                break;
            }
            case 2994: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "message/getDecryptedData.action");
                break;
            }
            case 2995: {
                // Types 2995 to 2997 share the zmxy/ prefix, and 2998 places its authentication
                // under user/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "zmxy/getZmxyUrlAPP.action");
                break;
            }
            case 2996: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "zmxy/getZmxyUrlThirdparty.action");
                break;
            }
            case 2997: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "zmxy/getZmxyResult.action");
                break;
            }
            case 2998: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/zmxyAuthentication.action");
                break;
            }

            case 4097: {
                // Type 4097 queries common phone numbers.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "commonPhone/queryCommonPhone.action");
                break;
            }

            case 4098: {
                // Type 4098 is a flight query, and types 65537 and 65538 add the general query and
                // city paths under city/flight/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/flight/queryLeftArrive.action");
                break;
            }

            case 4099: {
                // Type 4099 adds a business through a Remote variant of type 65's path.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/addBandBizRemote.action");
                break;
            }

            case 4100: {
                // Types 4100 and 4101 are the second monthly tax path and the tax list.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tax/personTaxDetPerMon2.action");
                break;
            }

            case 4101: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "tax/findTaxList.action");
                break;
            }

            case 4102: {
                // Types 4102 to 4105 and 4112 mix the smart/ and remote/ prefixes. Types 4106 to
                // 4111 have no case and reach default.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "smart/querySTBCode.action");
                break;
            }
            case 4103: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "remote/channels.action");
                break;
            }
            case 4104: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "remote/programsForDay.action");
                break;
            }
            case 4105: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "smart/smartController.action");
                break;
            }
            case 4112: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "remote/modifyChannelByUserId.action");
                break;
            }

            case 4113: {
                // Type 4113 resolves to the same deleteBandBiz path as type 67.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/deleteBandBiz.action");
                break;
            }

            case 4114: {
                // Types 4114 and 4115 read and insert user scores.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "score/queryUserScore.action");
                break;
            }

            case 4115: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "score/inserUserScore.action");
                break;
            }

            case 4129: {
                // Type 4129 is the only squaredUpdate label.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/squaredUpdate.action");
                break;
            }

            case 4130: {
                // Types 4130 to 4132 complete the agritainment group with code, comments and like
                // paths.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/queryCode.action");
                break;
            }

            case 4131: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/queryComments.action");
                break;
            }

            case 4132: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/agritainment/addGoodlv.action");
                break;
            }

            // 视频监控
            case 4352: {
                // Types 4352 to 4354 form the videoSurv run: device adapter, login, and device
                // URL.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "videoSurv/devAdapter.action");
                break;
            }

            case 4353: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "videoSurv/userLogin.action");
                break;
            }

            case 4354: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "videoSurv/getDevUrl.action");
                break;
            }

            // Type 7775 is the only checkRandomAndBind label, and type 502 checks the code without
            // binding.
            case 7775: {
                //app随机验证码绑定
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/checkRandomAndBind.action");
                break;
            }

            case 7777: {
                // Types 7777 to 7779 are socialSecurity list, detail and single queries. Type 7776
                // has no case.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialList.action");
                break;
            }

            case 7778: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocialDetail.action");
                break;
            }

            case 7779: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySingleSocial.action");
                break;
            }

            case 8000: {
                // Types 8000 and 8001 list public stations and read one by id.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bicycle/queryPublicStations.action");
                break;
            }
            case 8001: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bicycle/queryPublicStationById.action");
                break;
            }

            case 8885: {
                // Type 8885 queries identity, and type 77771 queries a name under the same
                // identity/ prefix.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "identity/queryIdentity.action");
                break;
            }

            // 百度地图逆地理编码，location 为 "纬度,经度"
            case 8888: {
                // This branch ignores the shared base. It seeds a builder with the geocoder query
                // prefix, appends AppConstants.latitude and a comma, then passes the builder to
                // appendStrings with longitude and the output options. The coordinates are read at
                // call time, so they must already hold the wanted position, latitude first.
                url = TextHelper.appendStrings(TextHelper.newBuilder("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=")
                        .append(AppConstants.latitude).append(","), AppConstants.longitude, "&output=json&pois=0");
                break;
            }

            case 65537: {
                // Types 65537 and 65538 are the flight query and city paths, alongside 4098.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/flight/query.action");
                break;
            }

            case 65538: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/flight/queryCity.action");
                break;
            }

            case 65539: {
                // Type 65539 reaches the second weather-and-AQI path, while type 35 uses the
                // first.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/weather/queryWeaAndAqi2.action");
                break;
            }

            case 65540: {
                // Type 65540 lists modules under city/module/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/module/list.action");
                break;
            }

            case 77771: {
                // Type 77771 queries a name under identity/, beside type 8885.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "identity/queryName.action");
                break;
            }

            case 77772: {
                // Types 77772 to 77774 are the city/tip/ detail, list and column paths, numbered
                // right after the sendReqToEpoint run that ends at 77770.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/tip/queryTipDetail.action");
                break;
            }

            case 77773: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/tip/queryTip.action");
                break;
            }

            case 77774: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "city/tip/queryColumn.action");
                break;
            }

            case 88885: {
                // Type 88885 updates the alarm scope, completing the insert, get and delete paths
                // of 58, 49 and 42.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "home/guard/updateAlarmScope.action");
                break;
            }

            case 88888: {
                // Type 88888 is one more socialSecurity query under me/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "me/socialSecurity/querySocial.action");
                break;
            }

            case 1000001: {
                // Types 1000001 and 1000002 list schools and read a school by id, after the
                // district path shared by 122 and 1000000.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "school/schools.action");
                break;
            }

            case 1000002: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "school/queryDetailBySchoolId.action");
                break;
            }

            case 1000003: {
                // Type 1000003 reads a user card entity under user/.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "user/queryUserCiticardEntity.action");
                break;
            }

            case 1000004: {
                // Types 1000004 to 1000007 are the bloodRec paths other than 2945's new variant.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bloodRec/queryBloodBankTotalEntity.action");
                break;
            }

            case 1000005: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bloodRec/queryBloodBcpEntity.action");
                break;
            }

            case 1000006: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bloodRec/queryBloodRecPhone.action");
                break;
            }

            case 1000007: {
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "bloodRec/queryBloodRec.action");
                break;
            }

            case 1000008: {
                // Type 1000008 is the only calendar path outside the 12 to 21 run.
                url = TextHelper.concatStrings("https://portal.example:13002/znmh_FEP/", "calendar/queryHistiryTodayByDay.action");
                break;
            }

            // Any type without a label lands here, including 0, negative values and gaps such as
            // 43 or 2304. It gets a fixed login address on another host over plain http instead of
            // the shared base. This result is not empty, so callers cannot tell an unlisted type
            // from a listed one by the returned string.
            default: {
                url = "http://10.101.2.12:8080/znmh_FEP/login/login.action";
                break;
            }
        }

        // Every branch except the early return for 510 and 511 reaches this line with url set by
        // its case.
        return url;
    }
}
