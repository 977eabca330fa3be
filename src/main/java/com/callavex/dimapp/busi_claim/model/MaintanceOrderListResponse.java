/*
 * Models a server list response whose element type is the nested order bean, with the list
 * handling itself coming from BaseListResponse. Each order bean groups flat order fields with two
 * nested beans, one for the vehicle and one for the applicant, linked by plain references that
 * stay null until set. All members are getters and setters with no checks, so null or empty values
 * pass through and no call order matters. Many fields are typed Object, so their runtime type
 * depends on whatever fills them.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * The type argument fixes the element type of the base class's list to MaintanceOrderResponseBean,
 * so code reading that list gets order beans without casting.
 */
public class MaintanceOrderListResponse extends BaseListResponse<MaintanceOrderListResponse.MaintanceOrderResponseBean> {

    public static class MaintanceOrderResponseBean {

        /**
         * Object-typed fields like this one, the four person fields and the three address fields
         * are stored without conversion; their runtime shape is set only by whatever fills the
         * bean.
         */
        private Object global;
        private String orderNo;
        private Object dealerCode;
        private String serviceSubType;
        /**
         * Service start and end are Strings while createTime below is a long, so comparing them
         * requires converting one form to the other.
         */
        private String serviceStartTime;
        private String serviceEndTime;
        private Object remark;
        /**
         * Null until set, so callers reading vin or licenseNo through it must check for null
         * first.
         */
        private VehicleInfoBean vehicleInfo;
        private Object pickUpPerson;
        private Object returnPerson;
        private Object dealerPerson;
        private Object operatePerson;
        /**
         * Follows the same rule as vehicleInfo: a null applicant means no name or phone is
         * available.
         */
        private ApplicantBean applicant;
        private Object pickUpAddress;
        private Object returnAddress;
        private Object dealerAddress;
        /**
         * Primitive long, so an unset creation time reads as 0 rather than null.
         */
        private long createTime;

        public Object getGlobal() {
            return global;
        }

        public void setGlobal(Object global) {
            this.global = global;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Object getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(Object dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getServiceSubType() {
            return serviceSubType;
        }

        public void setServiceSubType(String serviceSubType) {
            this.serviceSubType = serviceSubType;
        }

        public String getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(String serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }

        public String getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(String serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public VehicleInfoBean getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfoBean vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }

        public Object getPickUpPerson() {
            return pickUpPerson;
        }

        public void setPickUpPerson(Object pickUpPerson) {
            this.pickUpPerson = pickUpPerson;
        }

        public Object getReturnPerson() {
            return returnPerson;
        }

        public void setReturnPerson(Object returnPerson) {
            this.returnPerson = returnPerson;
        }

        public Object getDealerPerson() {
            return dealerPerson;
        }

        public void setDealerPerson(Object dealerPerson) {
            this.dealerPerson = dealerPerson;
        }

        public Object getOperatePerson() {
            return operatePerson;
        }

        public void setOperatePerson(Object operatePerson) {
            this.operatePerson = operatePerson;
        }

        public ApplicantBean getApplicant() {
            return applicant;
        }

        public void setApplicant(ApplicantBean applicant) {
            this.applicant = applicant;
        }

        public Object getPickUpAddress() {
            return pickUpAddress;
        }

        public void setPickUpAddress(Object pickUpAddress) {
            this.pickUpAddress = pickUpAddress;
        }

        public Object getReturnAddress() {
            return returnAddress;
        }

        public void setReturnAddress(Object returnAddress) {
            this.returnAddress = returnAddress;
        }

        public Object getDealerAddress() {
            return dealerAddress;
        }

        public void setDealerAddress(Object dealerAddress) {
            this.dealerAddress = dealerAddress;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Static nested holder for the two vehicle identifiers; it keeps no link back to the order
         * that holds it.
         */
        public static class VehicleInfoBean {

            private String vin;
            private String licenseNo;

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getLicenseNo() {
                return licenseNo;
            }

            public void setLicenseNo(String licenseNo) {
                this.licenseNo = licenseNo;
            }
        }

        /**
         * Static nested holder for applicant contact data, with both fields as free Strings and no
         * format check on the phone.
         */
        public static class ApplicantBean {

            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
