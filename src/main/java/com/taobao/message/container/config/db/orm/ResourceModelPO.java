package com.taobao.message.container.config.db.orm;

/**
 * Stored row of a fetched config resource (greenDAO entity of the config module's store).
 */
public class ResourceModelPO {
    private Long id;
    private String dScene;
    private String aScene;
    private String resAddress;
    private String resJson;
    private String identity;
    private int version;
    private long expireTime;
    private String ext;

    public ResourceModelPO() {
    }

    public ResourceModelPO(Long id, String dScene, String aScene, String resAddress, String resJson, String identity,
                           int version, long expireTime, String ext) {
        this.id = id;
        this.dScene = dScene;
        this.aScene = aScene;
        this.resAddress = resAddress;
        this.resJson = resJson;
        this.identity = identity;
        this.version = version;
        this.expireTime = expireTime;
        this.ext = ext;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDScene() { return dScene; }
    public void setDScene(String dScene) { this.dScene = dScene; }
    public String getAScene() { return aScene; }
    public void setAScene(String aScene) { this.aScene = aScene; }
    public String getResAddress() { return resAddress; }
    public void setResAddress(String resAddress) { this.resAddress = resAddress; }
    public String getResJson() { return resJson; }
    public void setResJson(String resJson) { this.resJson = resJson; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
