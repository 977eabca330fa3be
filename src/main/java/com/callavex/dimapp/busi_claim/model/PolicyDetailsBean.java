/*
 * Policy details for one plate as a tree of beans: the vehicle, the three parties, the insurer
 * code, the commercial and compulsory policies, and the coverage list. Each nested class mirrors
 * one JSON object with no mapping annotations, so its names and nesting must match the response
 * exactly. Any branch may be null when the server leaves it out, so a reader checks each level
 * before going deeper, e.g. getBizPolicyEO() before getPolicyNo().
 */
package com.callavex.dimapp.busi_claim.model;

import java.util.List;

/**
 * 按车牌查询的保单详情
 */
public class PolicyDetailsBean {

    private VehicleEOBean vehicleEO;
    /**
     * A fixed object with three named slots (owner, insured and applicant), not a general map; any
     * other party in the response has no field to land in.
     */
    private PartyEOMapBean partyEOMap;
    /**
     * 保险公司代码
     */
    private String insurer;
    /**
     * 商业险
     */
    private BizPolicyEOBean bizPolicyEO;
    /**
     * 交强险
     */
    private CtpPolicyEOBean ctpPolicyEO;
    /**
     * Null, not empty, when the response has no list; the list object is stored and returned as
     * is.
     */
    private List<CoverageEOListBean> coverageEOList;

    public VehicleEOBean getVehicleEO() {
        return vehicleEO;
    }

    public void setVehicleEO(VehicleEOBean vehicleEO) {
        this.vehicleEO = vehicleEO;
    }

    public PartyEOMapBean getPartyEOMap() {
        return partyEOMap;
    }

    public void setPartyEOMap(PartyEOMapBean partyEOMap) {
        this.partyEOMap = partyEOMap;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public BizPolicyEOBean getBizPolicyEO() {
        return bizPolicyEO;
    }

    public void setBizPolicyEO(BizPolicyEOBean bizPolicyEO) {
        this.bizPolicyEO = bizPolicyEO;
    }

    public CtpPolicyEOBean getCtpPolicyEO() {
        return ctpPolicyEO;
    }

    public void setCtpPolicyEO(CtpPolicyEOBean ctpPolicyEO) {
        this.ctpPolicyEO = ctpPolicyEO;
    }

    public List<CoverageEOListBean> getCoverageEOList() {
        return coverageEOList;
    }

    public void setCoverageEOList(List<CoverageEOListBean> coverageEOList) {
        this.coverageEOList = coverageEOList;
    }

    /**
     * A static nested class, so a parser can create it without an outer PolicyDetailsBean.
     */
    public static class VehicleEOBean {

        private String licenseNo;
        private String vin;
        private String engineNo;
        /**
         * A long number, unlike the text times used in other responses; it reads 0 when absent.
         */
        private long registerDate;
        private String modelName;

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public long getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(long registerDate) {
            this.registerDate = registerDate;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }

    /**
     * Holds the three parties; each has its own class, though all three carry just a name.
     */
    public static class PartyEOMapBean {

        private OwnerBean owner;
        private InsuredBean insured;
        private ApplicantBean applicant;

        public OwnerBean getOwner() {
            return owner;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }

        public InsuredBean getInsured() {
            return insured;
        }

        public void setInsured(InsuredBean insured) {
            this.insured = insured;
        }

        public ApplicantBean getApplicant() {
            return applicant;
        }

        public void setApplicant(ApplicantBean applicant) {
            this.applicant = applicant;
        }

        /**
         * OwnerBean, InsuredBean and ApplicantBean have the same shape but are distinct types, so
         * a value of one cannot be assigned to another's field.
         */
        public static class OwnerBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class InsuredBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class ApplicantBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * The commercial and compulsory policies share this shape in two separate classes, so code
     * that handles both has to do so twice or copy between them.
     */
    public static class BizPolicyEOBean {

        private String policyNo;
        /**
         * A missing endDate reads 0, which any comparison with the current time treats as already
         * past.
         */
        private long endDate;

        public String getPolicyNo() {
            return policyNo;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }

    public static class CtpPolicyEOBean {

        private String policyNo;
        /**
         * Same meaning and same 0-when-absent rule as the commercial endDate.
         */
        private long endDate;

        public String getPolicyNo() {
            return policyNo;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }

    /**
     * One coverage line: its code, display name and insured sum.
     */
    public static class CoverageEOListBean {

        private String code;
        private String name;
        /**
         * The sum is text, so it is shown as sent; arithmetic on it needs a parse, preferably with
         * BigDecimal.
         */
        private String sumInsured;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSumInsured() {
            return sumInsured;
        }

        public void setSumInsured(String sumInsured) {
            this.sumInsured = sumInsured;
        }
    }
}
