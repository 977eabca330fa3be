/*
 * Holds the data a detail screen gets back from a server query: vehicle, parties, insurance end
 * dates, quotation list, an assignment result and task fields, plus local values that carry no
 * @Expose. The nested static classes model the assignment result, each quotation, and the owner,
 * insured and applicant records, which share one OwnerBean type. Apart from OwnerBean.getMobile,
 * which falls back to phoneNumber, every method only reads or writes its field. When Gson is set
 * to honor @Expose, fields without it are neither read from nor written to JSON, so they only hold
 * what callers set.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;
import com.callavex.dimapp.main.base.model.BaseParam;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * 详情页查询后台信息封装bean
 */
public class VehicleInfoBean extends BaseParam{

    //车辆信息
    @Expose
    private QuetoVehicleBean vehicle;
    //车主投保人被保人
    @Expose
    private PartiesBean parties;

    /**
     * This top-level end date is a separate field from the bizEndDate inside each QuotationsBean,
     * and nothing in this class copies one into the other; the same holds for ctpEndDate.
     */
    @Expose
    private String bizEndDate;

    @Expose
    private String ctpEndDate;

    /**
     * Stays null when the JSON has no quotations key, so callers must check for null before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    private List<QuotationsBean> quotations;

    /**
     * Top-level taskId, licenseNo, enterDate, expireDay and taskOwnerName repeat names found in
     * this assignment result, but the two sets are filled independently and may differ.
     */
    @Expose
    private ArrivalResultBean arrivalResult;//分单信息

    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a number becomes a Double
     * (1024 is read back as 1024.0), a string stays a String and an object becomes a map. Callers
     * must check the runtime type before casting, unlike ArrivalResultBean, where taskId is an
     * int.
     */
    @Expose
    private Object taskId;
    @Expose
    private Object licenseNo;
    @Expose
    private Object expireDay;
    @Expose
    private Object taskOwnerName;
    @Expose
    private Object enterDate;



    /**
     * A primitive int, so it reads as 0 both when the key is absent and when the count really is
     * zero.
     */
    @Expose
    private int countRecall; //被电销回访的次数

    private String isPayFlag;//是否一点付支付

    private String contactsName;//来电名字
    private String contactsMobile;//来电电话

    private String dealerCode; //经销商代码


    /**
     * Element type comes from UpdateTaskParams, so a change to that nested bean changes what this
     * list holds.
     */
    private List<UpdateTaskParams.CoverageMOsBean> lastCoverages;

    //收集的任务信息
    private String appTaskInfo;

    /**
     * 续保跟踪记录
     */
    private List<RenewTraceListBean> renewTracks;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getIsPayFlag() {
        return isPayFlag;
    }

    public void setIsPayFlag(String isPayFlag) {
        this.isPayFlag = isPayFlag;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsMobile() {
        return contactsMobile;
    }

    public void setContactsMobile(String contactsMobile) {
        this.contactsMobile = contactsMobile;
    }

    public List<UpdateTaskParams.CoverageMOsBean> getLastCoverages() {
        return lastCoverages;
    }

    public void setLastCoverages(List<UpdateTaskParams.CoverageMOsBean> lastCoverages) {
        this.lastCoverages = lastCoverages;
    }

    public String getAppTaskInfo() {
        return appTaskInfo;
    }

    public void setAppTaskInfo(String appTaskInfo) {
        this.appTaskInfo = appTaskInfo;
    }

    public List<RenewTraceListBean> getRenewTracks() {
        return renewTracks;
    }

    public void setRenewTracks(List<RenewTraceListBean> renewTracks) {
        this.renewTracks = renewTracks;
    }

    public void setCountRecall(int countRecall) {
        this.countRecall = countRecall;
    }

    public int getCountRecall() {
        return countRecall;
    }

    public void setArrivalResult(ArrivalResultBean arrivalResult) {
        this.arrivalResult = arrivalResult;
    }

    public ArrivalResultBean getArrivalResult() {
        return arrivalResult;
    }

    public Object getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(Object enterDate) {
        this.enterDate = enterDate;
    }

    public Object getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(Object licenseNo) {
        this.licenseNo = licenseNo;
    }

    public Object getExpireDay() {
        return expireDay;
    }

    public void setExpireDay(Object expireDay) {
        this.expireDay = expireDay;
    }

    public Object getTaskId() {
        return taskId;
    }

    public void setTaskId(Object taskId) {
        this.taskId = taskId;
    }

    public Object getTaskOwnerName() {
        return taskOwnerName;
    }

    public void setTaskOwnerName(Object taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }

    public String getBizEndDate() {
        return bizEndDate;
    }

    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }

    public String getCtpEndDate() {
        return ctpEndDate;
    }

    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }

    public PartiesBean getParties() {
        return parties;
    }

    public void setParties(PartiesBean parties) {
        this.parties = parties;
    }

    public QuetoVehicleBean getVehicle() {
        return vehicle;
    }

    public void setVehicle(QuetoVehicleBean vehicle) {
        this.vehicle = vehicle;
    }

    public List<QuotationsBean> getQuotations() {
        return quotations;
    }

    public void setQuotations(List<QuotationsBean> quotations) {
        this.quotations = quotations;
    }

    public static class ArrivalResultBean {
        private List<String> coupon;
        @Expose
        private int taskId;
        @Expose
        private String licenseNo;
        @Expose
        private String failReason;
        @Expose
        private String enterDate;
        @Expose
        private String expireDay;
        @Expose
        private String taskOwnerName;
        /**
         * taskStatus is exposed but the next field, taskStatusCode, is not, so after parsing only
         * the text status is filled.
         */
        @Expose
        private String taskStatus;
        private String taskStatusCode;

        private String dealerCode;
        private String customerMobile;


        public List<String> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<String> coupon) {
            this.coupon = coupon;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public String getTaskStatusCode() {
            return taskStatusCode;
        }

        public void setTaskStatusCode(String taskStatusCode) {
            this.taskStatusCode = taskStatusCode;
        }

        public String getEnterDate() {
            return enterDate;
        }

        public void setEnterDate(String enterDate) {
            this.enterDate = enterDate;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getExpireDay() {
            return expireDay;
        }

        public void setExpireDay(String expireDay) {
            this.expireDay = expireDay;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTaskOwnerName() {
            return taskOwnerName;
        }

        public void setTaskOwnerName(String taskOwnerName) {
            this.taskOwnerName = taskOwnerName;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }

    /**
     * One quotation row; premiums are doubles while every date and identifier is kept as an
     * unparsed String.
     */
    public static class QuotationsBean{

        @Expose
        private String quotationTime;//报价时间
        /**
         * totalPremium is stored on its own; nothing here checks it against bizPremium plus
         * ctpPremium. As doubles, amounts such as 0.1 and 0.2 do not add to exactly 0.3, so sums
         * shown to users need rounding.
         */
        @Expose
        private double totalPremium;//总保费
        @Expose
        private String bizEndDate;//商业险止期
        @Expose
        private String orderNo   ;//报价编号
        @Expose
        private String bizInsurer ;
        @Expose
        private String bizPolicyNo ;
        /**
         * A missing key leaves 0.0, which cannot be told apart from a real zero premium.
         */
        @Expose
        private double bizPremium ;
        @Expose
        private String bizStartDate  ;
        @Expose
        private double ctpPremium ;
        /**
         * Compulsory-insurance dates stay as the strings the server sends; any ordering or
         * comparison of start and end dates must parse them first.
         */
        @Expose
        private String ctpStartDate   ;
        @Expose
        private String ctpEndDate  ;
        @Expose
        private String ctpInsurer  ;



        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getTotalPremium() {
            return totalPremium;
        }

        public void setTotalPremium(double totalPremium) {
            this.totalPremium = totalPremium;
        }

        public String getQuotationTime() {
            return quotationTime;
        }

        public void setQuotationTime(String quotationTime) {
            this.quotationTime = quotationTime;
        }

        public String getCtpInsurer() {
            return ctpInsurer;
        }

        public void setCtpInsurer(String ctpInsurer) {
            this.ctpInsurer = ctpInsurer;
        }

        public String getBizInsurer() {
            return bizInsurer;
        }

        public void setBizInsurer(String bizInsurer) {
            this.bizInsurer = bizInsurer;
        }

        public String getBizPolicyNo() {
            return bizPolicyNo;
        }

        public void setBizPolicyNo(String bizPolicyNo) {
            this.bizPolicyNo = bizPolicyNo;
        }

        public double getBizPremium() {
            return bizPremium;
        }

        public void setBizPremium(double bizPremium) {
            this.bizPremium = bizPremium;
        }

        public double getCtpPremium() {
            return ctpPremium;
        }

        public void setCtpPremium(double ctpPremium) {
            this.ctpPremium = ctpPremium;
        }

        public String getCtpStartDate() {
            return ctpStartDate;
        }

        public void setCtpStartDate(String ctpStartDate) {
            this.ctpStartDate = ctpStartDate;
        }

        public String getBizStartDate() {
            return bizStartDate;
        }

        public void setBizStartDate(String bizStartDate) {
            this.bizStartDate = bizStartDate;
        }

        public String getCtpEndDate() {
            return ctpEndDate;
        }

        public void setCtpEndDate(String ctpEndDate) {
            this.ctpEndDate = ctpEndDate;
        }

        public String getBizEndDate() {
            return bizEndDate;
        }

        public void setBizEndDate(String bizEndDate) {
            this.bizEndDate = bizEndDate;
        }
    }


    /**
     *  车主、投保人、被保人信息bean类
     */
    public static class PartiesBean {

        @Expose
        private OwnerBean owner;//车主信息

        private OwnerBean insured;//被保人信息

        private OwnerBean applicant;//投保人信息

        public OwnerBean getInsured() {
            return insured;
        }

        public void setInsured(OwnerBean insured) {
            this.insured = insured;
        }

        public OwnerBean getApplicant() {
            return applicant;
        }

        public void setApplicant(OwnerBean applicant) {
            this.applicant = applicant;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }

        /**
         * Shared by owner, insured and applicant; nature and vehicleOwnerNature are two separate
         * fields, and nothing here keeps them in step.
         */
        public static class OwnerBean {

            @Expose
            private String name;//车主姓名
            @Expose
            private String nature;//车主性质
            @Expose
            private String certificateType;//证件种类
            @Expose
            private String certificateNo;//证件号码
            @Expose
            private String address;//地址
            /**
             * phoneNumber doubles as the fallback that getMobile returns when mobile is empty.
             */
            @Expose
            private String phoneNumber;//手机号(座机)
            @Expose
            private String mobile;//电话号码
            @Expose
            private String vehicleOwnerNature;//车主性质
            /**
             * Like the outer Object fields, these take whatever JSON type arrives, so numbers come
             * back as Double and must be type-checked before casting.
             */
            @Expose
            private Object vehicleRelationship;//所有人与车主关系
            @Expose
            private Object postcode;//邮政编码
            @Expose
            private Object email;//邮箱
            @Expose
            private Object gender;//性别
            @Expose
            private Object nation;//民族
            @Expose
            private Object issuer;//证件签发机关
            @Expose
            private Object certiStartDate;//有效起期
            @Expose
            private Object certiEndDate;//有效止期
            @Expose
            private String organizationType; //组织机构类型
            @Expose
            private String contactName; //联系人姓名
            /**
             * Birth date is an Object, so it may hold a String, a Double or a map depending on the
             * JSON, with no date parsing in this class.
             */
            @Expose
            private Object birthDate;//出生日期
            @Expose
            private String organizationPhone;//单位联系电话
            @Expose
            private Object policyType;//领取保单通知书类型
            @Expose
            private Object bankName;//开户银行
            @Expose
            private Object bankAccount;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNature() {
                return nature;
            }

            public void setNature(String nature) {
                this.nature = nature;
            }

            public String getCertificateType() {
                return certificateType;
            }

            public void setCertificateType(String certificateType) {
                this.certificateType = certificateType;
            }

            public String getCertificateNo() {
                return certificateNo;
            }

            public void setCertificateNo(String certificateNo) {
                this.certificateNo = certificateNo;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            /**
             * Returns mobile unless StringUtil.isEmpty reports it empty, in which case phoneNumber
             * is returned. For example, mobile null and phoneNumber 0731-88886666 returns
             * 0731-88886666; mobile 13800000000 returns that and ignores phoneNumber.
             */
            public String getMobile() {
                if(StringUtil.isEmpty(mobile)){
                    return phoneNumber;
                }else{
                    return mobile;
                }

            }

            /**
             * Stores the value as given; a later getMobile may still return phoneNumber, so
             * setting an empty mobile and reading it back does not round-trip.
             */
            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getVehicleOwnerNature() {
                return vehicleOwnerNature;
            }

            public void setVehicleOwnerNature(String vehicleOwnerNature) {
                this.vehicleOwnerNature = vehicleOwnerNature;
            }

            public Object getVehicleRelationship() {
                return vehicleRelationship;
            }

            public void setVehicleRelationship(Object vehicleRelationship) {
                this.vehicleRelationship = vehicleRelationship;
            }

            public Object getPostcode() {
                return postcode;
            }

            public void setPostcode(Object postcode) {
                this.postcode = postcode;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public Object getGender() {
                return gender;
            }

            public void setGender(Object gender) {
                this.gender = gender;
            }

            public Object getNation() {
                return nation;
            }

            public void setNation(Object nation) {
                this.nation = nation;
            }

            public Object getIssuer() {
                return issuer;
            }

            public void setIssuer(Object issuer) {
                this.issuer = issuer;
            }

            public Object getCertiStartDate() {
                return certiStartDate;
            }

            public void setCertiStartDate(Object certiStartDate) {
                this.certiStartDate = certiStartDate;
            }

            public Object getCertiEndDate() {
                return certiEndDate;
            }

            public void setCertiEndDate(Object certiEndDate) {
                this.certiEndDate = certiEndDate;
            }

            public String getOrganizationType() {
                return organizationType;
            }

            public void setOrganizationType(String organizationType) {
                this.organizationType = organizationType;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public Object getBirthDate() {
                return birthDate;
            }

            public void setBirthDate(Object birthDate) {
                this.birthDate = birthDate;
            }

            public String getOrganizationPhone() {
                return organizationPhone;
            }

            public void setOrganizationPhone(String organizationPhone) {
                this.organizationPhone = organizationPhone;
            }

            public Object getPolicyType() {
                return policyType;
            }

            public void setPolicyType(Object policyType) {
                this.policyType = policyType;
            }

            public Object getBankName() {
                return bankName;
            }

            public void setBankName(Object bankName) {
                this.bankName = bankName;
            }

            public Object getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(Object bankAccount) {
                this.bankAccount = bankAccount;
            }
        }
    }


}
