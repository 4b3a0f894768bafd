/*
 * Turns an integer request type into an outgoing HTTP call. sendRequest picks the verb from fixed
 * lists of type numbers and asks getUrl for the address. It then hands both to a new
 * RequestExecutor, together with the caller's map, the stored handler, a fresh random task key and
 * this requester. getUrl resolves most numbers from one large switch and passes any number it
 * doesn't list to ApiUrls, built from the same context and handler. Because the verb lists and the
 * address switch are kept apart, a new request type needs an address in getUrl and, unless it
 * should go out as POST, an entry in one of the lists in sendRequest.
 */
package app.net.response;

import android.content.Context;
import android.os.Handler;

import app.net.api.ApiUrls;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The only state is the handler and context from the constructor; sendRequest builds a new
 * executor and key on every call, so nothing carries over from one request to the next.
 */
public class HttpRequester {
    /**
     * Passed unchanged to every RequestExecutor and to ApiUrls for unlisted types; it is public
     * and not final, so reassigning it affects every request made afterwards.
     */
    public Handler handler;
    /**
     * Read only when getUrl falls through to ApiUrls; getCommonParams takes the static application
     * instance instead of this context.
     */
    public Context context;

    /**
     * Stores both arguments as given, with no null checks, so a null handler or context is passed
     * along as is.
     */
    public HttpRequester(Context mContext, Handler mHandler){
        handler = mHandler;
        context = mContext;
    }

    /**
     * Returns the task key once the request has been handed to the executor; the map goes through
     * untouched, and nothing here merges getCommonParams into it.
     */
    public String sendRequest(int type, Map map){
        // A random UUID string per call, so two identical requests still get distinct keys; the
        // same value goes to the executor and back to the caller.
        String taskKey = UUID.randomUUID().toString();
        // A new executor per request; this class keeps no executor and reuses none.
        RequestExecutor executor = new RequestExecutor();

        // Checks run in the order GET, PUT, upload, then POST for everything else, and no number
        // appears in two lists, so the first match is the only one. A type missing from every list
        // goes out as POST, even when its address comes from ApiUrls. For example, 100047 is
        // absent here and from getUrl's switch, so it is posted to whatever ApiUrls returns.
        if(type == 100076 ||
                type == 100005 ||
                type == 100009 ||
                type == 100105 ||
                type == 100020 ||
                type == 200019 ||
                type == 100024 ||
                type == 100027 ||
                type == 100028 ||
                type == 100004 ||
                type == 100115 ||
                type == 100126 ||
                type == 100130 ||
                type == 100128 ||
                type == 100141 ||
                type == 100148 ||
                type == 100153 ||
                type == 100154){
            // Every GET-listed type has its own case in getUrl, so none of these reach ApiUrls.
            executor.execute(type, handler, getUrl(type), "GET", map, taskKey,this);
        }else if(type == 100008 ||
                type == 100011 ||
                type == 100022 ||
                type == 100018){
            // Only these four types use PUT; adding a PUT type means listing it here as well as
            // giving it an address in getUrl.
            executor.execute(type, handler, getUrl(type), "PUT", map, taskKey,this);
        }else if(type == 100012 ||
                type == 100025 ||
                type == 100026 ||
                type == 100151){
            // POST_UPLOADFILE is not an HTTP verb itself; it is the marker string the executor
            // receives for these four types, two of which point at a different host from the rest.
            executor.execute(type, handler, getUrl(type), "POST_UPLOADFILE", map, taskKey,this);
        }else{
            // Also covers the token types 100002, 100100, 100140 and 100150, which share one
            // address, and every number that getUrl resolves through ApiUrls.
            executor.execute(type, handler, getUrl(type), "POST", map, taskKey,this);
        }

        // Only the key is returned; this method reports nothing about the outcome of the request
        // itself.
        return taskKey;
    }

    /**
     * Builds a new map on each call, so a caller may change the result without affecting later
     * calls; devType is the fixed string 1.
     */
    public Map<String, String> getCommonParams() {
        HashMap<String, String> map = new HashMap<>();
        // Reads the static application instance; if it has not been set yet, the getVersionName
        // call below throws NullPointerException.
        IpApplication application = ZjsyApplication.instance;
        map.put("devType", "1");
        // The version name is read on every call rather than cached here.
        map.put("appVersion", application.getVersionName());
        return map;
    }

    /**
     * 得到URL
     */
    public String getUrl(int type) {

        // Every listed case overwrites this, and unlisted numbers return early from the default
        // branch, so the empty string is never what the method returns.
        String url = "";
        // Several numbers can share one case: 100002, 100100, 100140 and 100150 all resolve to the
        // same token address, and 100134 and 100152 both resolve to the same openid check.
        switch (type) {
            case 100001:
                url = "https://app.cityportal.example/app/config/constant/query";
                break;
            case 100002:
            case 100100:
            case 100140:
            case 100150:
                url = "https://app.cityportal.example/oauth/token";
                break;
            case 100003:
                url = "https://app.cityportal.example/app/config/banner/queryByVersion";
                break;
            // This address carries its query parameters inline, while 100076 names the same path
            // with none; sendRequest sends both types as GET.
            case 100004:
                url = "https://app.cityportal.example/myliao-server/public/catalog/querySource.do?catalogAlias=ha_xinwen&sourceType=03";
                break;
            case 100005:
                url = "https://app.cityportal.example/user/check";
                break;
            case 100006:
                url = "https://app.cityportal.example/sms/sendCode";
                break;
            case 100007:
                url = "https://app.cityportal.example/user/regist/smscode/verify";
                break;
            case 100008:
                url = "https://app.cityportal.example/user/password/retrieve";
                break;
            case 100009:
                url = "https://app.cityportal.example/user/info";
                break;
            case 100010:
                url = "https://app.cityportal.example/app/user/data/home";
                break;
            case 100011:
            // 100023 shares this address with 100011 but is not in the PUT list, so 100011 reaches
            // it with PUT and 100023 with POST.
            case 100023:
                url = "https://app.cityportal.example/user/password";
                break;
            case 100012:
                url = "https://app.cityportal.example/user/photo/regist";
                break;
            case 100013:
                url = "https://app.cityportal.example/user/photo/save";
                break;
            case 100014:
                url = "https://app.cityportal.example/app/config/share/query";
                break;
            case 100015:
                url = "https://app.cityportal.example/app/config/user/gestureFlag";
                break;
            case 100016:
                url = "https://app.cityportal.example/app/config/user/gesture";
                break;
            case 100017:
                url = "https://app.cityportal.example/user/alipay/regist";
                break;
            case 100018:
                url = "https://app.cityportal.example/user/alipay/call";
                break;
            case 100019:
                url = "https://app.cityportal.example/user/face/regist";
                break;
            case 100020:
                url = "https://app.cityportal.example/user/face/call";
                break;
            case 100021:
                url = "https://app.cityportal.example/user/invitecode/regist";
                break;
            case 100022:
                url = "https://app.cityportal.example/user/mobile";
                break;
            case 100024:
                url = "https://app.cityportal.example/user/password/check";
                break;
            case 100025:
                url = "https://app.cityportal.example/vehicle/uploadFile";
                break;
            case 100026:
                url = "https://203.0.113.10:9080/user/avatar";
                break;
            case 100027:
                url = null;
                break;
            case 100028:
                url = "https://www.tianqiapi.com/api/";
                break;
            case 100029:
                url = "https://app.cityportal.example/user/operator/regist";
                break;
            case 100030:
                url = "https://app.cityportal.example/user/unionpay/regist";
                break;
            case 100031:
                url = "https://app.cityportal.example/app/menu/list";
                break;
            case 100032:
                url = "https://app.cityportal.example/app/template/query";
                break;
            case 100033:
                url = "https://app.cityportal.example/app/config/version/upgrade";
                break;
            case 100034:
                url = "https://app.cityportal.example/app/qrcode/scan";
                break;
            case 100035:
                url = "https://app.cityportal.example/qrcode/auth";
                break;
            case 100036:
                url = "https://app.cityportal.example/app/qrcode/cancel";
                break;
            case 100037:
                url = "https://app.cityportal.example/myliaothird-server/common/getParking.do";
                break;
            case 100038:
                url = "https://app.cityportal.example/myliao-server/common/getAllSportsPark.do";
                break;
            case 100039:
                url = "https://app.cityportal.example/myliao-server/common/getAllBusinessMan.do";
                break;
            case 100040:
                url = "https://app.cityportal.example/myliao-server/common/getAllTaxRun.do";
                break;
            case 100041:
                url = "https://app.cityportal.example/myliaothird-server/common/getAllWc.do";
                break;
            case 100042:
                url = "https://app.cityportal.example/myliao-server/weather/getIndexAqi.do";
                break;
            case 100043:
                url = "https://app.cityportal.example/myliao-server/weather/getIndexLiveByLonLat.do";
                break;
            case 100044:
                url = "https://app.cityportal.example/myliao-server/weather/forecast24Hour.do";
                break;
            case 100045:
                url = "https://app.cityportal.example/myliao-server/weather/midShortForecast.do";
                break;
            case 100046:
                url = "https://app.cityportal.example/myliao-server/educate/getSchoolType.do";
                break;
            case 100048:
                url = "https://app.cityportal.example/myliao-server/educate/schoolSearch.do";
                break;
            case 100050:
                url = "https://app.cityportal.example/myliao-server/educate/getSchoolsByType.do";
                break;
            case 100051:
                url = "https://app.cityportal.example/myliao-server/health/getRecordInfo.do";
                break;
            case 100052:
                url = "https://app.cityportal.example/myliao-server/health/getExaminationInfo.do";
                break;
            case 100053:
                url = "https://app.cityportal.example/myliao-server/health/getAssessInfo.do";
                break;
            case 100054:
                url = "https://app.cityportal.example/myliao-server/health/getFollowInfo.do";
                break;
            case 100055:
                url = "https://app.cityportal.example/myliao-server/person/deletePersonInfo.action";
                break;
            case 100056:
                url = "https://app.cityportal.example/myliao-server/appoint/cancelAppointment.action";
                break;
            case 100057:
                url = "https://app.cityportal.example/myliao-server/person/insertPersonInfo.action";
                break;
            case 100058:
                url = "https://app.cityportal.example/myliao-server/appoint/getAppointmentList.action";
                break;
            case 100059:
                url = "https://app.cityportal.example/myliao-server/person/updatePersonInfo.action";
                break;
            case 100060:
                url = "https://app.cityportal.example/myliao-server/appoint/getAppointmentSectionInfo.action";
                break;
            case 100061:
                url = "https://app.cityportal.example/myliao-server/appoint/getHospitalList.action";
                break;
            case 100062:
                url = "https://app.cityportal.example/myliao-server/appoint/getHospitalInfo.action";
                break;
            case 100063:
                url = "https://app.cityportal.example/myliao-server/appoint/getHospitalListWj.action";
                break;
            case 100064:
                url = "https://app.cityportal.example/myliao-server/person/getPersonInfoList.action";
                break;
            case 100065:
                url = "https://app.cityportal.example/myliao-server/person/getPersonInfo.action";
                break;
            case 100066:
                url = "https://app.cityportal.example/myliao-server/appoint/getAppointmentTimeInfo.action";
                break;
            case 100067:
                url = "https://app.cityportal.example/myliao-server/appoint/sendAppointment.action";
                break;
            case 100068:
                url = "https://app.cityportal.example/myliao-server/common/getTicketList.do";
                break;
            case 100069:
                url = "https://app.cityportal.example/myliaothird-server/medical/getInstituteNew.do";
                break;
            case 100070:
                url = "https://app.cityportal.example/myliao-server/water/queryCardList.do";
                break;
            case 100071:
                url = "https://app.cityportal.example/myliao-server/water/queryWaterHistory.do";
                break;
            case 100072:
                url = "https://app.cityportal.example/myliao-server/water/queryWaterInfo.do";
                break;
            case 100073:
                url = "https://app.cityportal.example/myliao-server/water/addAccount.do";
                break;
            case 100074:
                url = "https://app.cityportal.example/myliao-server/water/getCompany.do";
                break;
            case 100075:
                url = "https://app.cityportal.example/myliao-server/water/delWaterHistory.do";
                break;
            case 100076:
                url = "https://app.cityportal.example/myliao-server/public/catalog/querySource.do";
                break;
            case 100077:
                url = "https://app.cityportal.example/myliao-server/common/getFilter.do";
                break;
            case 100078:
                url = "https://app.cityportal.example/myliao-server/common/searchBusiness.do";
                break;
            case 100079:
                url = "https://app.cityportal.example/myliaothird-server/medical/getDrug.do";
                break;
            case 100080:
                url = "https://app.cityportal.example/myliao-server/medical/getPopular.do";
                break;
            case 100081:
                url = "https://app.cityportal.example/myliao-server/pension/getPension.do";
                break;
            case 100082:
                url = "https://app.cityportal.example/myliao-server/log/saveHaAppLog.do";
                break;
            case 100083:
                url = "https://app.cityportal.example/oauth/delTokenAndRegistId";
                break;
            case 100084:
                url = "https://app.cityportal.example/myliaothird-server/common/getAllWcTest.do";
                break;
            case 100085:
                url = "https://app.cityportal.example/app/config/screen/queryByVersion";
                break;
            case 100086:
                url = "https://app.cityportal.example/search/popular.do";
                break;
            case 100087:
                url = "https://app.cityportal.example/search/appName.do";
                break;
            case 100088:
                url = "https://app.cityportal.example/myliaothird-server/common/getAllParkingInfo.do";
                break;
            case 100089:
                url = "https://app.cityportal.example/myliao-server/common/getAllTaxRunTest.do";
                break;
            case 100090:
                url = "https://app.cityportal.example/oauth/logout";
                break;
            case 100091:
                url = "https://app.cityportal.example/app/config/constant/queryByVersion";
                break;
            case 100092:
                url = "https://app.cityportal.example/user/push/updateMsgCount.do";
                break;
            case 100093:
                url = "https://app.cityportal.example/user/push/findMsgCountByRedis.do";
                break;
            case 100094:
                url = "https://app.cityportal.example/user/push/pushOfflineMsg.do";
                break;
            case 100095:
                url = "https://app.cityportal.example/user/push/findALlMsg.do";
                break;
            case 100096:
                url = "https://app.cityportal.example/user/push/findHistoryMsg.do";
                break;
            case 100097:
                url = "https://app.cityportal.example/user/push/updateOfflineToRead.do";
                break;
            case 100098:
                url = "https://app.cityportal.example/myliao-server/common/getWifiLocation.do";
                break;
            case 100099:
                url = "https://app.cityportal.example/myliao-server/log/getHaAppLog.do";
                break;
            case 100101:
                url = "https://app.cityportal.example/app/template/customize";
                break;
            case 100102:
                url = "https://app.cityportal.example/user/push/checkRegistId.do";
                break;
            case 100103:
                url = "https://app.cityportal.example/myliaothird-server/medical/getInstituteOptions.do";
                break;
            case 100104:
                url = "https://app.cityportal.example/myliao-server/supplyPlatform/queryAllAboriginal.do";
                break;
            case 100105:
                url = "https://app.cityportal.example//user/msg";
                break;
            case 100106:
                url = "https://app.cityportal.example//user/push/findHistoryMsg.do";
                break;
            case 100107:
                url = "https://app.cityportal.example//user/push/findALlMsg.do";
                break;
            case 100108:
                url = "https://app.cityportal.example/user/rz/getCertTokenForId";
                break;
            case 100109:
                url = "https://app.cityportal.example/user/rz/rzResultForId";
                break;
            case 100110:
                url = "https://app.cityportal.example/user/rz/getCertTokenForH5";
                break;
            case 100111:
                url = "https://app.cityportal.example/user/rz/rzResultForH5";
                break;
            case 100112:
                url = "https://app.cityportal.example/app/queryMenuList";
                break;
            case 100113:
                url = "https://app.cityportal.example/app/updateMenus";
                break;
            case 100114:
                url = "https://app.cityportal.example/app/menu/majorAndOragn";
                break;
            case 100115:
                url = "https://app.cityportal.example/app/config/weather/query";
                break;
            case 100116:
                url = "https://app.cityportal.example/user/qrcode/scan";
                break;
            case 100117:
                url = "https://app.cityportal.example/user/auth/getAccessTokenNew.action";
                break;
            case 100118:
                url = "https://app.cityportal.example/user/auth/setRenewal.action";
                break;
            case 100119:
                url = "https://app.cityportal.example/user/auth/checkAccessToken.action";
                break;
            case 100120:
                url = "https://app.cityportal.example/user/auth/checkUserIsReliable.action";
                break;
            case 100121:
                url = "https://app.cityportal.example/user/auth/getUserInfoByToken.action";
                break;
            case 100122:
                url = "https://logpush.cityportal.example:9443/app/log/visit/push";
                break;
            case 100123:
                url = "https://app.cityportal.example/app/user/data/together";
                break;
            case 100124:
                url = "https://app.cityportal.example/user/push/findHistoryMsgForH5.do";
                break;
            case 100125:
                url = "https://app.cityportal.example/user/face/auth";
                break;
            case 100126:
                url = "https://app.cityportal.example/user/face/auth-callback";
                break;
            case 100127:
                url = "https://app.cityportal.example/user/resetPwd";
                break;
            case 100128:
                url = "https://app.cityportal.example/app/message/queryPageInfo";
                break;
            case 100129:
                url = "https://app.cityportal.example/user/face/face_verify";
                break;
            case 100130:
                url = "https://app.cityportal.example/user/face/verify-callback";
                break;
            case 100131:
                url = "https://app.cityportal.example/crypto/decrypt";
                break;
            case 100132:
                url = "https://app.cityportal.example/user/rz/getCertToken";
                break;
            case 100133:
                url = "https://app.cityportal.example/user/rz/rzResult";
                break;
            case 100134:
            case 100152:
                url = "https://app.cityportal.example/oauth/checkOpenid";
                break;
            case 100135:
                url = "https://app.cityportal.example/app/crypto/order";
                break;
            case 100136:
                url = "https://app.cityportal.example/app/crypto/journey";
                break;
            case 100137:
                url = "https://app.cityportal.example/user/logout";
                break;
            case 100138:
                url = "https://app.cityportal.example/sms/checkCode";
                break;
            case 100139:
                url = "https://app.cityportal.example/user/queryByPhone";
                break;
            case 100141:
                url = "https://app.cityportal.example/app/search/fuzzy.do";
                break;
            case 100142:
                url = "https://app.cityportal.example/user/authenticate/union_pay/auth.do";
                break;
            case 100143:
                url = "https://app.cityportal.example/app/collection/add";
                break;
            case 100144:
                url = "https://app.cityportal.example/app/theme/queryTheme";
                break;
            case 100145:
                url = "https://app.cityportal.example/app/popup/query";
                break;
            case 100146:
                url = "https://app.cityportal.example/app/checkCode";
                break;
            case 100147:
                url = "https://app.cityportal.example/app/message/queryInfomation";
                break;
            case 100148:
                url = "https://app.cityportal.example/user/client/isAuth";
                break;
            case 100149:
                url = "https://app.cityportal.example/user/client/auth";
                break;
            case 100151:
                url = "https://203.0.113.10:9080/review/image/scan";
                break;
            case 100153:
                url = "https://app.cityportal.example/user/avatarState.do";
                break;
            case 100154:
                url = "https://app.cityportal.example/app/riding/approve";
                break;
            // The only number in this switch outside the 100xxx range; it is in the GET list,
            // unlike the face registration type 100019, which is in no list and is therefore
            // posted.
            case 200019:
                url = "https://app.cityportal.example/user/face/callback";
                break;
            // Gaps in the numbering, such as 100047 and 100049, land here, as does any unknown
            // number. A new ApiUrls is built on every such call from this requester's context and
            // handler, and its result is returned directly without using the url variable.
            default:
                // the older request numbers have their addresses in ApiUrls
                return new ApiUrls(context, handler).getUrl(type);
        }
        // Reached only from a listed case, so the value is whatever string that case assigned.
        return url;
    }
}
