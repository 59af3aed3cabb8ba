/*
 * Declares the Retrofit HTTP API as four POST calls returning RxJava Observables of HttpResult,
 * plus the request body classes sent with them. getToken posts a TokenBody carrying a jsonData
 * string; the three card calls post a CardListBody that pairs a payload of any type with a token
 * string. The payload classes fill timestamps, device identity or values kept in SharedPrefUtils
 * at construction time, so each instance reflects the moment it was created.
 */
package com.zalrarix.exchange.api;

import com.zalrarix.exchange.integral.bean.CardList;
import com.zalrarix.exchange.integral.bean.HttpResult;
import com.zalrarix.exchange.integral.rsa.DeviceUtils;
import com.zalrarix.exchange.util.DateUtil;
import com.zalrarix.exchange.util.SharedPrefUtils;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ZxService {

    /**
     * 获取token
     */
    @POST("app/getToken")
    Observable<HttpResult<String>> getToken(@Body final TokenBody tokenBody);

    /**
     * Result data is a list of CardList; the other three calls return a single String inside
     * HttpResult.
     */
    @POST("app/manage/listCardByAppUser")
    Observable<HttpResult<List<CardList>>> getCardList(@Body final CardListBody cardListBody);

    @POST("app/manage/cardStorage")
    Observable<HttpResult<String>> getCardStorage(@Body final CardListBody cardListBody);

    @POST("app/manage/cardSupplement")
    Observable<HttpResult<String>> getCardSupplement(@Body final CardListBody cardListBody);

    /**
     * 获取token的参数
     */
    class TokenBodyBrfoRsa {
        /**
         * All three fields are set in the constructor: a fixed app id, a device id from
         * DeviceUtils and a timestamp from DateUtil.
         */
        private String appid;
        private String imei;
        private Long timestamp;

        public TokenBodyBrfoRsa() {
            appid = "merchantApp";
            imei = DeviceUtils.getUniquePsuedoID();
            timestamp = DateUtil.dateToStamp();
        }
    }
    class TokenBody {
        /**
         * Carries whatever string the caller passes, unchanged.
         */
        private String jsonData;

        public TokenBody(String jsonData) {
            this.jsonData = jsonData;
        }
    }
    /**
     * 完善会员信息
     */

    class CardSupplement{
        private String cardNumber;
        private String customerName;
        private String telphone;
        private String balance;
        private String  operationTime;
        private String integralPoint;
        public CardSupplement(String cardNumber, String customerName, String telphone,
                              String balance, String integralPoint) {
            this.cardNumber = cardNumber;
            this.customerName = customerName;
            this.telphone = telphone;
            this.balance = balance;

            // operationTime is not a parameter; it is stamped with DateUtil's current date string
            // when the object is built.
            operationTime = DateUtil.getStringDate();
            this.integralPoint = integralPoint;
        }
    }

    /**
     * 录入会员卡
     */
    class CardStorage {
        private String cardNumber;
        private String  operationTime;
        private String  provinceName;
        private String  batchName;
        private String  batchNote;
        private String  branchName;
        private String  permissionGroupCode;
        private String  appUser;
        private String  groupName;
        private String  batchCode;

        public CardStorage(String cardNumber) {
            this.cardNumber = cardNumber;
            operationTime = DateUtil.getStringDate();
            // batchName and branchName both read the stored "branchName" entry, so they always
            // carry the same value.
            batchName=SharedPrefUtils.getEntity("branchName");
            appUser=SharedPrefUtils.getEntity("USER_NAME");
            provinceName = SharedPrefUtils.getEntity("provinceName");
            groupName=SharedPrefUtils.getEntity("permGroupName");
            // batchNote joins two stored entries with a hyphen, e.g. city "A" and branch "B" give
            // "A-B".
            batchNote= SharedPrefUtils.getEntity("cityName")+"-"+SharedPrefUtils.getEntity("branchName");
           batchCode= SharedPrefUtils.getEntity("serialNumber");
           branchName=SharedPrefUtils.getEntity("branchName");
            permissionGroupCode=SharedPrefUtils.getEntity("permGroupCode");
        }
    }
    /**
     * Generic so the same wrapper can carry any payload type, such as CardStorage or JsonData,
     * alongside the token.
     */
    class CardListBody<T> {
        private T jsonData;
        private String token;

        public CardListBody(T jsonData, String token) {
            this.jsonData = jsonData;
            this.token = token;
        }
    }
    class JsonData {
        private String appUser;
        private String scanTimeFrom;
        private String scanTimeTo;
        private int page;
        private  int pageSize;

        public JsonData(String appUser, String scanTimeFrom, String scanTimeTo, int page, int pageSize) {
            this.appUser = appUser;
            this.scanTimeFrom = scanTimeFrom;
            this.scanTimeTo = scanTimeTo;
            this.page = page;
            this.pageSize = pageSize;
        }
        /**
         * This constructor leaves both scan times null and page and pageSize at 0.
         */
        public JsonData(String appUser) {
            this.appUser = appUser;
        }
    }
}
