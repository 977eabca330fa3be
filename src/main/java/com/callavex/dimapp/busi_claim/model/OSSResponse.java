/*
 * Temporary upload credentials together with the bucket, endpoint and folder to upload into; it is
 * Serializable so the whole set can go into a Bundle or Intent in one piece.
 */
package com.callavex.dimapp.busi_claim.model;

import java.io.Serializable;

/**
 * 上传 OSS 的临时凭证和存放路径（STS）
 */
public class OSSResponse implements Serializable {

    /**
     * accessKeyId, accessKeySecret and securityToken work only as a set, so an upload needs all
     * three from the same response.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * 凭证过期时间，如 2020-01-01T00:00:00Z
     */
    private String expiration;
    private String bucketName;
    private String endpoint;
    /**
     * 文件存放目录
     */
    private String ossFilePath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Text, not a time value; the form shown parses with Instant.parse, which a check for expiry
     * before upload would need.
     */
    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Returned as sent; nothing here checks whether it ends with a slash.
     */
    public String getOssFilePath() {
        return ossFilePath;
    }

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }
}
