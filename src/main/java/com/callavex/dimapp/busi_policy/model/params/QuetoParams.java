/*
 * Holds everything one quote or order submission carries: where and for whom it is made, which
 * insurance lines are chosen and their periods, the vehicle, the parties and the coverages. It
 * also holds add-ons such as tax, special clauses, deductions, delivery and new equipment. The
 * object is a mutable bean filled field by field; nothing is derived, defaulted or validated here,
 * so every field is null until set. The nested types are plain holders too: PartiesBean groups the
 * owner, insured and applicant, which share one PartyBean layout, plus a DrawerBean for the
 * invoice.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.main.base.model.BaseParam;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 报价请求（续保报价 app/quote/calculatePremium、询价/报价、报价详单与提交）。
 * isSelectedBiz / isSelectedCTP 为 "1" 表示投保商业险 / 交强险；起保日期为 "yyyy-MM-dd HH:mm"。
 * businessType 为 AUTO_RENEW（续保）或 AUTO_NEW（新车）
 */
public class QuetoParams extends BaseParam implements Serializable {
    /**
     * Identifies the dealer the quote is made for; there is no default, so this is null unless
     * setDealerCode was called.
     */
    private String dealerCode;
    public String getDealerCode() {
        return dealerCode;
    }
    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }
    /**
     * district, city and province are three separate strings; nothing here checks that the
     * district lies in the city or the city in the province.
     */
    private String district;
    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    private String city;
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    private String province;
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    /**
     * taskId and orderNo are independent; the class neither requires one of them nor stops both
     * from being set, so the code that reads the request decides which one counts.
     */
    private String taskId;
    public String getTaskId() {
        return taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    private String orderNo;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    /**
     * insurer and agreementCode are separate strings, with no check that the agreement belongs to
     * the insurer.
     */
    private String insurer;
    public String getInsurer() {
        return insurer;
    }
    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }
    private String agreementCode;
    public String getAgreementCode() {
        return agreementCode;
    }
    public void setAgreementCode(String agreementCode) {
        this.agreementCode = agreementCode;
    }
    /**
     * Any string is accepted; the setter does not restrict the value to AUTO_RENEW or AUTO_NEW.
     */
    private String businessType;
    public String getBusinessType() {
        return businessType;
    }
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
    /**
     * Stored as given; this class never turns the value into a boolean, so "1", "0", null and any
     * other text all reach the reader unchanged.
     */
    private String isSelectedBiz;
    public String getIsSelectedBiz() {
        return isSelectedBiz;
    }
    public void setIsSelectedBiz(String isSelectedBiz) {
        this.isSelectedBiz = isSelectedBiz;
    }
    /**
     * A second getter over the same isSelectedBiz field, with the BIZ spelling. It has no setter
     * of its own, so the value it returns always comes from setIsSelectedBiz, and both getters
     * always agree.
     */
    public String getIsSelectedBIZ() { return isSelectedBiz; }
    /**
     * Same convention as isSelectedBiz; the two flags are independent, so a request can select
     * both lines, one, or neither.
     */
    private String isSelectedCTP;
    public String getIsSelectedCTP() {
        return isSelectedCTP;
    }
    public void setIsSelectedCTP(String isSelectedCTP) {
        this.isSelectedCTP = isSelectedCTP;
    }
    /**
     * Start and end of each line are plain strings; nothing here checks their format, that the end
     * follows the start, or that the dates are set only when the matching line is selected.
     */
    private String bizStartDate;
    public String getBizStartDate() {
        return bizStartDate;
    }
    public void setBizStartDate(String bizStartDate) {
        this.bizStartDate = bizStartDate;
    }
    private String bizEndDate;
    public String getBizEndDate() {
        return bizEndDate;
    }
    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }
    /**
     * The compulsory-line dates mirror the commercial ones and are equally unchecked; the two
     * periods need not match.
     */
    private String ctpStartDate;
    public String getCtpStartDate() {
        return ctpStartDate;
    }
    public void setCtpStartDate(String ctpStartDate) {
        this.ctpStartDate = ctpStartDate;
    }
    private String ctpEndDate;
    public String getCtpEndDate() {
        return ctpEndDate;
    }
    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }
    /**
     * The vehicle travels as a QuetoVehicleBean, so its fields follow that bean's rules; for
     * instance, seatCount reads 0 when it was never set.
     */
    private QuetoVehicleBean vehicle;
    public QuetoVehicleBean getVehicle() {
        return vehicle;
    }
    public void setVehicle(QuetoVehicleBean vehicle) {
        this.vehicle = vehicle;
    }
    /**
     * Null until set; when present, each party slot inside it may itself still be null, so readers
     * have to check both levels.
     */
    private PartiesBean parties;
    public PartiesBean getParties() {
        return parties;
    }
    public void setParties(PartiesBean parties) {
        this.parties = parties;
    }
    /**
     * Stored and returned by reference, so edits to the list after setCoverages are seen here;
     * null and an empty list are different states.
     */
    private List<CoveragesBean> coverages;
    public List<CoveragesBean> getCoverages() {
        return coverages;
    }
    public void setCoverages(List<CoveragesBean> coverages) {
        this.coverages = coverages;
    }
    /**
     * Null until set; Java serialization of the whole request also writes this object, so it must
     * be Serializable at run time or writeObject throws NotSerializableException.
     */
    private VehicleTaxBean vehicleTax;
    public VehicleTaxBean getVehicleTax() {
        return vehicleTax;
    }
    public void setVehicleTax(VehicleTaxBean vehicleTax) {
        this.vehicleTax = vehicleTax;
    }
    /**
     * Special clauses are kept per line, with the same split as the selection flags. Both lists
     * reuse OrderDetailBean's SpecialClause type, so clause data from an order detail can be put
     * in without conversion.
     */
    private List<OrderDetailBean.ResultBean.SpecialClause> bizSpecialClauses;
    public List<OrderDetailBean.ResultBean.SpecialClause> getBizSpecialClauses() {
        return bizSpecialClauses;
    }
    public void setBizSpecialClauses(List<OrderDetailBean.ResultBean.SpecialClause> bizSpecialClauses) {
        this.bizSpecialClauses = bizSpecialClauses;
    }
    private List<OrderDetailBean.ResultBean.SpecialClause> ctpSpecialClauses;
    public List<OrderDetailBean.ResultBean.SpecialClause> getCtpSpecialClauses() {
        return ctpSpecialClauses;
    }
    public void setCtpSpecialClauses(List<OrderDetailBean.ResultBean.SpecialClause> ctpSpecialClauses) {
        this.ctpSpecialClauses = ctpSpecialClauses;
    }
    /**
     * deductions and premiumDeductedResultMap both hold CouponResponse values but are set
     * separately; nothing here keeps the map in step with the list, and both are held by
     * reference.
     */
    private List<CouponResponse> deductions;
    public List<CouponResponse> getDeductions() {
        return deductions;
    }
    public void setDeductions(List<CouponResponse> deductions) {
        this.deductions = deductions;
    }
    private Map<String, CouponResponse> premiumDeductedResultMap;
    public Map<String, CouponResponse> getPremiumDeductedResultMap() {
        return premiumDeductedResultMap;
    }
    public void setPremiumDeductedResultMap(Map<String, CouponResponse> premiumDeductedResultMap) {
        this.premiumDeductedResultMap = premiumDeductedResultMap;
    }
    /**
     * The delivery address is a separate DeliveryBean, null until set; nothing links it to the
     * owner's or applicant's address in PartyBean.
     */
    private DeliveryBean delivery;
    public DeliveryBean getDelivery() {
        return delivery;
    }
    public void setDelivery(DeliveryBean delivery) {
        this.delivery = delivery;
    }
    /**
     * handlerCode and handerName are independent strings; nothing checks that the name belongs to
     * the code.
     */
    private String handlerCode;
    public String getHandlerCode() {
        return handlerCode;
    }
    public void setHandlerCode(String handlerCode) {
        this.handlerCode = handlerCode;
    }
    private String handerName;
    public String getHanderName() {
        return handerName;
    }
    public void setHanderName(String handerName) {
        this.handerName = handerName;
    }
    private String comCode;
    public String getComCode() {
        return comCode;
    }
    public void setComCode(String comCode) {
        this.comCode = comCode;
    }
    /**
     * Query codes and answers come in biz / ctp pairs, one per line, following the same split as
     * the selection flags; each of the four strings is set on its own and stays null otherwise.
     */
    private String bizInsuranceQueryCode;
    public String getBizInsuranceQueryCode() {
        return bizInsuranceQueryCode;
    }
    public void setBizInsuranceQueryCode(String bizInsuranceQueryCode) {
        this.bizInsuranceQueryCode = bizInsuranceQueryCode;
    }
    private String ctpInsuranceQueryCode;
    public String getCtpInsuranceQueryCode() {
        return ctpInsuranceQueryCode;
    }
    public void setCtpInsuranceQueryCode(String ctpInsuranceQueryCode) {
        this.ctpInsuranceQueryCode = ctpInsuranceQueryCode;
    }
    private String bizAnswer;
    public String getBizAnswer() {
        return bizAnswer;
    }
    public void setBizAnswer(String bizAnswer) {
        this.bizAnswer = bizAnswer;
    }
    private String ctpAnswer;
    public String getCtpAnswer() {
        return ctpAnswer;
    }
    public void setCtpAnswer(String ctpAnswer) {
        this.ctpAnswer = ctpAnswer;
    }
    // 投保人信息是否修改过 "1" 是
    private String isUpdate;
    /**
     * Only a marker: setting it does not alter or compare the party data, and editing the parties
     * does not set it.
     */
    public String getIsUpdate() {
        return isUpdate;
    }
    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }
    // 投保人/被保险人是否同车主 "1" 是
    private String isSameOfCarOwnerMessage;
    /**
     * Only a marker: when it is "1", nothing here copies the owner into the applicant or insured
     * slots, so those slots hold whatever was set on them.
     */
    public String getIsSameOfCarOwnerMessage() {
        return isSameOfCarOwnerMessage;
    }
    public void setIsSameOfCarOwnerMessage(String isSameOfCarOwnerMessage) {
        this.isSameOfCarOwnerMessage = isSameOfCarOwnerMessage;
    }
    /**
     * New equipment entries are optional; the list is null until set and is held by reference.
     */
    private List<NewEquipmentMO> newEquipmentMOs;
    public List<NewEquipmentMO> getNewEquipmentMOs() {
        return newEquipmentMOs;
    }
    public void setNewEquipmentMOs(List<NewEquipmentMO> newEquipmentMOs) {
        this.newEquipmentMOs = newEquipmentMOs;
    }
    // EventBus 里携带的参数
    private String params;
    /**
     * A single free string beside the structured fields; nothing here parses it or keeps it in
     * line with them.
     */
    public String getParams() {
        return params;
    }
    public void setParams(String params) {
        this.params = params;
    }
    /**
     * One coverage line with three constructors. The empty one is for field-by-field filling, the
     * three-argument one takes code, name and insured sum, and the five-argument one adds quantity
     * and service items.
     */
    public static class CoveragesBean implements Serializable {
        public CoveragesBean() {
        }
        /**
         * Sets only code, name and sumInsured; shortName, quantity, value and serviceItems stay
         * null.
         */
        public CoveragesBean(String code, String name, String sumInsured) {
            this.code = code;
            this.name = name;
            this.sumInsured = sumInsured;
        }
        /**
         * Delegates to the three-argument constructor first, then adds quantity and serviceItems.
         * shortName and value remain null, and the list is kept by reference, so later changes to
         * it show here.
         */
        public CoveragesBean(String code, String name, String sumInsured, String quantity, List<String> serviceItems) {
            this(code, name, sumInsured);
            this.quantity = quantity;
            this.serviceItems = serviceItems;
        }
        private String code;
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        private String shortName;
        public String getShortName() {
            return shortName;
        }
        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
        private String sumInsured;
        public String getSumInsured() {
            return sumInsured;
        }
        public void setSumInsured(String sumInsured) {
            this.sumInsured = sumInsured;
        }
        private String quantity;
        public String getQuantity() {
            return quantity;
        }
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
        // 保费
        private String value;
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
        /**
         * Service items are a list of plain strings; null and an empty list are different states
         * here.
         */
        private List<String> serviceItems;
        public List<String> getServiceItems() {
            return serviceItems;
        }
        public void setServiceItems(List<String> serviceItems) {
            this.serviceItems = serviceItems;
        }
    }

    /**
     * Groups the four party slots of a request; each slot is its own field, null until set, and no
     * slot is filled from another.
     */
    public static class PartiesBean implements Serializable {
        // 车主、投保人、被保险人；role 为 OWNER / APPLICANT / INSURED
        private OwnerBean owner;
        public OwnerBean getOwner() {
            return owner;
        }
        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }
        private InsuredBean insured;
        public InsuredBean getInsured() {
            return insured;
        }
        public void setInsured(InsuredBean insured) {
            this.insured = insured;
        }
        private ApplicantBean applicant;
        public ApplicantBean getApplicant() {
            return applicant;
        }
        public void setApplicant(ApplicantBean applicant) {
            this.applicant = applicant;
        }
        /**
         * The drawer has only a type and, unlike the other three slots, does not extend PartyBean,
         * so it carries no name, certificate or address.
         */
        private DrawerBean drawer;
        public DrawerBean getDrawer() {
            return drawer;
        }
        public void setDrawer(DrawerBean drawer) {
            this.drawer = drawer;
        }
        /** What the owner, the insured and the applicant each hold. */
        public static class PartyBean implements Serializable {
            /**
             * Empty constructor for field-by-field filling; every field is null until its setter
             * runs.
             */
            public PartyBean() {
            }
            /**
             * Sets the five core fields and leaves the rest null. The role string is independent
             * of the slot holding the object: new OwnerBean(name, "APPLICANT", ...) stays an
             * OwnerBean with role APPLICANT, and nothing keeps the two in line.
             */
            public PartyBean(String name, String role, String certificateType, String certificateNo, String mobile) {
                this.name = name;
                this.role = role;
                this.certificateType = certificateType;
                this.certificateNo = certificateNo;
                this.mobile = mobile;
            }
            private String name;
            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            private String role;
            public String getRole() {
                return role;
            }
            public void setRole(String role) {
                this.role = role;
            }
            private String certificateType;
            public String getCertificateType() {
                return certificateType;
            }
            public void setCertificateType(String certificateType) {
                this.certificateType = certificateType;
            }
            private String certificateNo;
            public String getCertificateNo() {
                return certificateNo;
            }
            public void setCertificateNo(String certificateNo) {
                this.certificateNo = certificateNo;
            }
            private String mobile;
            public String getMobile() {
                return mobile;
            }
            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
            /**
             * mobile and phoneNo are separate fields; the five-argument constructor fills only
             * mobile, so phoneNo stays null unless set.
             */
            private String phoneNo;
            public String getPhoneNo() {
                return phoneNo;
            }
            public void setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
            }
            private String gender;
            public String getGender() {
                return gender;
            }
            public void setGender(String gender) {
                this.gender = gender;
            }
            private String birthDate;
            public String getBirthDate() {
                return birthDate;
            }
            public void setBirthDate(String birthDate) {
                this.birthDate = birthDate;
            }
            private String nation;
            public String getNation() {
                return nation;
            }
            public void setNation(String nation) {
                this.nation = nation;
            }
            private String issuer;
            public String getIssuer() {
                return issuer;
            }
            public void setIssuer(String issuer) {
                this.issuer = issuer;
            }
            /**
             * Certificate validity dates are plain strings with no format or order check.
             */
            private String certiStartDate;
            public String getCertiStartDate() {
                return certiStartDate;
            }
            public void setCertiStartDate(String certiStartDate) {
                this.certiStartDate = certiStartDate;
            }
            private String certiEndDate;
            public String getCertiEndDate() {
                return certiEndDate;
            }
            public void setCertiEndDate(String certiEndDate) {
                this.certiEndDate = certiEndDate;
            }
            private String address;
            public String getAddress() {
                return address;
            }
            public void setAddress(String address) {
                this.address = address;
            }
            private String email;
            public String getEmail() {
                return email;
            }
            public void setEmail(String email) {
                this.email = email;
            }
            private String contactName;
            public String getContactName() {
                return contactName;
            }
            public void setContactName(String contactName) {
                this.contactName = contactName;
            }
            /**
             * The organization fields sit on the same type as personal fields such as gender and
             * birthDate. Nothing here picks one set based on the certificate type, so both can be
             * filled at once.
             */
            private String organizationType;
            public String getOrganizationType() {
                return organizationType;
            }
            public void setOrganizationType(String organizationType) {
                this.organizationType = organizationType;
            }
            private String organizationPhone;
            public String getOrganizationPhone() {
                return organizationPhone;
            }
            public void setOrganizationPhone(String organizationPhone) {
                this.organizationPhone = organizationPhone;
            }
            private String vehicleRelationship;
            public String getVehicleRelationship() {
                return vehicleRelationship;
            }
            public void setVehicleRelationship(String vehicleRelationship) {
                this.vehicleRelationship = vehicleRelationship;
            }
            private String vehicleOwnerNature;
            public String getVehicleOwnerNature() {
                return vehicleOwnerNature;
            }
            public void setVehicleOwnerNature(String vehicleOwnerNature) {
                this.vehicleOwnerNature = vehicleOwnerNature;
            }
            /**
             * Payer fields are optional extras on every party, null unless set.
             */
            private String payerRelation;
            public String getPayerRelation() {
                return payerRelation;
            }
            public void setPayerRelation(String payerRelation) {
                this.payerRelation = payerRelation;
            }
            private String payerAccountName;
            public String getPayerAccountName() {
                return payerAccountName;
            }
            public void setPayerAccountName(String payerAccountName) {
                this.payerAccountName = payerAccountName;
            }
            private String remark;
            public String getRemark() {
                return remark;
            }
            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * Adds no fields; the subclass only gives the owner slot its own type, and both
         * constructors pass straight through to PartyBean.
         */
        public static class OwnerBean extends PartyBean {
            public OwnerBean() {
            }

            public OwnerBean(String name, String role, String certificateType, String certificateNo, String mobile) {
                super(name, role, certificateType, certificateNo, mobile);
            }
        }
        /**
         * Same shape as OwnerBean, kept as a separate type for the insured slot.
         */
        public static class InsuredBean extends PartyBean {
            public InsuredBean() {
            }

            public InsuredBean(String name, String role, String certificateType, String certificateNo, String mobile) {
                super(name, role, certificateType, certificateNo, mobile);
            }
        }
        /**
         * Same shape again, for the applicant slot; the type does not fill in role, so the caller
         * still has to pass it.
         */
        public static class ApplicantBean extends PartyBean {
            public ApplicantBean() {
            }

            public ApplicantBean(String name, String role, String certificateType, String certificateNo, String mobile) {
                super(name, role, certificateType, certificateNo, mobile);
            }
        }
        public static class DrawerBean implements Serializable {
            // 发票开具对象类型（证件类型大写）
            public DrawerBean() {
            }
            /**
             * Sets the only field; the empty constructor leaves drawerType null.
             */
            public DrawerBean(String drawerType) {
                this.drawerType = drawerType;
            }
            private String drawerType;
            public String getDrawerType() {
                return drawerType;
            }
            public void setDrawerType(String drawerType) {
                this.drawerType = drawerType;
            }
        }

    }

    /**
     * One item of new equipment. Name, price and quantity are all strings, so a price such as
     * "1500.00" is kept exactly as written, and nothing here multiplies it by the quantity.
     */
    public static class NewEquipmentMO implements Serializable {
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        private String price;
        public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        private String quantity;
        public String getQuantity() {
            return quantity;
        }
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * Delivery recipient and address. Each region level is a code and name pair, and the pairs are
     * independent strings, so as far as this class is concerned a cityCode need not match cityName
     * or belong to provinceCode.
     */
    public static class DeliveryBean implements Serializable {
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        private String mobile;
        public String getMobile() {
            return mobile;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        private String provinceCode;
        public String getProvinceCode() {
            return provinceCode;
        }
        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }
        private String provinceName;
        public String getProvinceName() {
            return provinceName;
        }
        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
        private String cityCode;
        public String getCityCode() {
            return cityCode;
        }
        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
        private String cityName;
        public String getCityName() {
            return cityName;
        }
        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
        private String townCode;
        public String getTownCode() {
            return townCode;
        }
        public void setTownCode(String townCode) {
            this.townCode = townCode;
        }
        private String townName;
        public String getTownName() {
            return townName;
        }
        public void setTownName(String townName) {
            this.townName = townName;
        }
        /**
         * Free-text remainder of the address, stored as given with no length check.
         */
        private String details;
        public String getDetails() {
            return details;
        }
        public void setDetails(String details) {
            this.details = details;
        }
    }

}

