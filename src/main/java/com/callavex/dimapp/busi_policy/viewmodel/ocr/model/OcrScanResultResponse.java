/*
 * Carries one OCR result back to the caller. It holds one nested bean per kind of document:
 * identity card, vehicle licence, plate, business licence and vehicle certificate. Alongside these
 * it keeps the captured image path, the recognition type name and the parameters given when
 * recognition started. Every nested bean implements Serializable because Java serialization walks
 * every non-transient field. A field whose type is not Serializable makes writing the whole object
 * throw NotSerializableException. So any type added here must be Serializable too.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.model;

import java.io.Serializable;

/**
 * OCR 识别结果：身份证、行驶证、车牌、营业执照或车辆合格证之一，
 * 以及拍摄的图片路径、识别类型（TengineID 名称）和发起识别时带的参数。
 * 车牌由服务端 app/ocr/scan 识别，按 JSON 字段 licensePlate.licenseNo 返回。
 */
public class OcrScanResultResponse implements Serializable {

    /**
     * The five result fields default to null. A scan fills the one for its document kind, so
     * readers check each for null before use.
     */
    private IdCardBean idCard;
    private VecileIdCardBean vecileIdCard;
    /**
     * The field name matches the licensePlate key in the response. When mapping is done by field
     * name, renaming it leaves the plate empty.
     */
    private LicensePlateBean licensePlate;
    private BunessLiscess bunessLiscess;
    /**
     * Typed by a separate response class, which must itself be Serializable for this object to
     * serialize.
     */
    private OCRBaiduVechicleCerfificateResponse baiduVechicleCerfy;
    /**
     * Local path of the captured image the result was read from.
     */
    private String filePath;
    /**
     * Recognition type kept as its name string rather than an enum, so comparisons against it are
     * plain text comparisons.
     */
    private String type;
    /**
     * Parameters supplied when recognition was started, kept as a single string and returned with
     * the result.
     */
    private String resultParams;

    public IdCardBean getIdCard() {
        return idCard;
    }

    public void setIdCard(IdCardBean idCard) {
        this.idCard = idCard;
    }

    public VecileIdCardBean getVecileIdCard() {
        return vecileIdCard;
    }

    public void setVecileIdCard(VecileIdCardBean vecileIdCard) {
        this.vecileIdCard = vecileIdCard;
    }

    public LicensePlateBean getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(LicensePlateBean licensePlate) {
        this.licensePlate = licensePlate;
    }

    public BunessLiscess getBunessLiscess() {
        return bunessLiscess;
    }

    public void setBunessLiscess(BunessLiscess bunessLiscess) {
        this.bunessLiscess = bunessLiscess;
    }

    public OCRBaiduVechicleCerfificateResponse getBaiduVechicleCerfy() {
        return baiduVechicleCerfy;
    }

    public void setBaiduVechicleCerfy(OCRBaiduVechicleCerfificateResponse baiduVechicleCerfy) {
        this.baiduVechicleCerfy = baiduVechicleCerfy;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResultParams() {
        return resultParams;
    }

    public void setResultParams(String resultParams) {
        this.resultParams = resultParams;
    }

    /**
     * 身份证：正面有姓名、地址、号码、性别、民族、出生日期；背面有签发机关和有效期（毫秒）
     */
    public static class IdCardBean implements Serializable {
        private String name;
        private String address;
        private String idNo;
        private String gender;
        private String nation;
        /**
         * From the back of the card, together with the validity dates. A front-only scan leaves it
         * null.
         */
        private String issuer;
        /**
         * Milliseconds. As a long it cannot be null, so a side that was not read leaves it and the
         * two validity dates at 0 rather than missing. A 0 here means not read, not a real
         * timestamp.
         */
        private long dateOfBirth;
        private long effectDate;
        private long expiryDate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public long getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(long dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public long getEffectDate() {
            return effectDate;
        }

        public void setEffectDate(long effectDate) {
            this.effectDate = effectDate;
        }

        public long getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(long expiryDate) {
            this.expiryDate = expiryDate;
        }
    }

    /**
     * 行驶证；注册日期和发证日期为 yyyyMMdd
     */
    public static class VecileIdCardBean implements Serializable {
        private String licenseNo;
        private String vin;
        private String engineNo;
        private String brandMode;
        /**
         * Plain yyyyMMdd text, unlike the millisecond longs of the identity card. It has to be
         * parsed before any date comparison, and is null when not recognised.
         */
        private String regiestTime;
        private String ownerName;
        /**
         * Same yyyyMMdd text format as the registration time.
         */
        private String issueTime;
        private String address;
        private String type;
        private String usage;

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

        public String getBrandMode() {
            return brandMode;
        }

        public void setBrandMode(String brandMode) {
            this.brandMode = brandMode;
        }

        public String getRegiestTime() {
            return regiestTime;
        }

        public void setRegiestTime(String regiestTime) {
            this.regiestTime = regiestTime;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUsage() {
            return usage;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }
    }

    /**
     * 车牌
     */
    public static class LicensePlateBean implements Serializable {
        /**
         * The only plate field. Its name matches the licenseNo key inside licensePlate, and
         * renaming it would stop the plate from being filled.
         */
        private String licenseNo;

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }
    }

    /**
     * 营业执照：社会信用代码、单位名称和识别出的全部字段（JSON）
     */
    public static class BunessLiscess implements Serializable {
        /**
         * The social credit code of the business licence.
         */
        private String code;
        private String name;
        /**
         * Every recognised business licence field as raw JSON text. Fields without their own
         * getter here can still be read by parsing this string.
         */
        private String jsonStr;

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

        public String getJsonStr() {
            return jsonStr;
        }

        public void setJsonStr(String jsonStr) {
            this.jsonStr = jsonStr;
        }
    }
}
