// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a cloud recognition service no registry serves.
package com.baidu.ocr.sdk.model;

public class IDCardResult extends OcrResponseResult {
    private Word address;
    private Word birthday;
    private Word expiryDate;
    private Word signDate;
    private Word gender;
    private Word idNumber;
    private Word issueAuthority;
    private Word name;
    private Word ethnic;

    public Word getAddress() { return address; }
    public void setAddress(Word address) { this.address = address; }
    public Word getBirthday() { return birthday; }
    public void setBirthday(Word birthday) { this.birthday = birthday; }
    public Word getExpiryDate() { return expiryDate; }
    public void setExpiryDate(Word expiryDate) { this.expiryDate = expiryDate; }
    public Word getSignDate() { return signDate; }
    public void setSignDate(Word signDate) { this.signDate = signDate; }
    public Word getGender() { return gender; }
    public void setGender(Word gender) { this.gender = gender; }
    public Word getIdNumber() { return idNumber; }
    public void setIdNumber(Word idNumber) { this.idNumber = idNumber; }
    public Word getIssueAuthority() { return issueAuthority; }
    public void setIssueAuthority(Word issueAuthority) { this.issueAuthority = issueAuthority; }
    public Word getName() { return name; }
    public void setName(Word name) { this.name = name; }
    public Word getEthnic() { return ethnic; }
    public void setEthnic(Word ethnic) { this.ethnic = ethnic; }
}
