/*
 * Holds one analytics record as strings and parses it from a line of fields separated by double
 * pipes. initWithString accepts two layouts: 37 fields without an IP, or 38 fields with an IP
 * first, every other field shifted up by one. Any other field count yields null. The remaining
 * methods are plain getters and setters over the same fields.
 */
package com.taobao.statistic;


public class UTEventObj
{
  /**
   * Set only by the 38-field layout of initWithString, so it stays null for records parsed from 37
   * fields.
   */
  private String ip;
  private String version;
  private String imei;
  private String imsi;
  private String brand;
  private String cpu;
  private String deviceID;
  private String deviceModel;
  private String resolution;
  private String carrier;
  private String access;
  private String accessSubtype;
  private String channel;
  private String appKey;
  private String appVersion;
  private String userNick;
  /**
   * Read from the field just before userNick in a parsed line: index 14 in the 37-field layout, 15
   * in the 38-field one.
   */
  private String longLongUsernick;
  private String phoneNumber;
  private String country;
  private String language;
  private String os;
  private String osVersion;
  private String sdkType;
  private String sdkVersion;
  private String sessionId;
  private String utdid;
  private String reserve3;
  private String reserve4;
  private String reserve5;
  private String reserves;
  private String recordDate;
  private String recordTimestamp;
  /**
   * In the parsed line the page field comes before this one, so eventID is at index 32 or 33 while
   * page is at 31 or 32.
   */
  private String eventID;
  private String page;
  private String arg1;
  private String arg2;
  private String arg3;
  /**
   * Last field of the line; in the 38-field layout it takes all remaining text, including any
   * further double pipes.
   */
  private String args;

  /**
   * Returns a new record for a line that splits into exactly 37 or 38 parts, and null for any
   * other count; a null line throws NullPointerException from split. For example, "a||b" splits
   * into two parts and yields null, as does an empty line, which splits into one empty part.
   */
  public static UTEventObj initWithString(String line)
  {
    // Both pipes are escaped because a bare "|" is regex alternation and would match the empty
    // string. The limit of 38 stops splitting after 37 separators, so any further "||" stays
    // inside the last part. A positive limit also keeps trailing empty fields, so "a||b||" gives
    // ["a", "b", ""]. Matching runs left to right, so "a|||b" gives "a" and "|b".
    String[] parts = line.split("\\|\\|", 38);
    // With a limit of 38, the count is one more than the separators used, capped at 38: 36
    // separators give 37 parts, and 37 or more give 38.
    int count = parts.length;
    UTEventObj event = null;
    // Thirty-seven parts means there is no leading IP, so the version is the first field and ip
    // stays null.
    if (count == 37)
    {
      event = new UTEventObj();
      event.setVersion(parts[0]);
      event.setImei(parts[1]);
      event.setImsi(parts[2]);
      event.setBrand(parts[3]);
      event.setCpu(parts[4]);
      event.setDeviceID(parts[5]);
      event.setDeviceModel(parts[6]);
      event.setResolution(parts[7]);
      event.setCarrier(parts[8]);
      event.setAccess(parts[9]);
      event.setAccessSubtype(parts[10]);
      event.setChannel(parts[11]);
      event.setAppKey(parts[12]);
      event.setAppVersion(parts[13]);
      // The setter order here follows the order of fields in the line, so the nick at index 14
      // precedes userNick at 15; swapping these two setters would exchange the values.
      event.setLongLongUsernick(parts[14]);
      event.setUserNick(parts[15]);
      event.setPhoneNumber(parts[16]);
      event.setCountry(parts[17]);
      event.setLanguage(parts[18]);
      event.setOs(parts[19]);
      event.setOsVersion(parts[20]);
      event.setSdkType(parts[21]);
      event.setSdkVersion(parts[22]);
      event.setSessionId(parts[23]);
      event.setUtdid(parts[24]);
      event.setReserve3(parts[25]);
      event.setReserve4(parts[26]);
      event.setReserve5(parts[27]);
      event.setReserves(parts[28]);
      event.setRecordDate(parts[29]);
      event.setRecordTimestamp(parts[30]);
      // page comes before eventID in the line, unlike the field declarations.
      event.setPage(parts[31]);
      event.setEventID(parts[32]);
      event.setArg1(parts[33]);
      event.setArg2(parts[34]);
      event.setArg3(parts[35]);
      // Exactly 36 separators were present, so args cannot itself contain a double pipe in this
      // layout.
      event.setArgs(parts[36]);
    }
    else if (parts.length == 38)
    {
      event = new UTEventObj();
      event.setIp(parts[0]);
      event.setVersion(parts[1]);
      event.setImei(parts[2]);
      event.setImsi(parts[3]);
      event.setBrand(parts[4]);
      event.setCpu(parts[5]);
      event.setDeviceID(parts[6]);
      event.setDeviceModel(parts[7]);
      event.setResolution(parts[8]);
      event.setCarrier(parts[9]);
      event.setAccess(parts[10]);
      event.setAccessSubtype(parts[11]);
      event.setChannel(parts[12]);
      event.setAppKey(parts[13]);
      event.setAppVersion(parts[14]);
      event.setLongLongUsernick(parts[15]);
      event.setUserNick(parts[16]);
      event.setPhoneNumber(parts[17]);
      event.setCountry(parts[18]);
      event.setLanguage(parts[19]);
      event.setOs(parts[20]);
      event.setOsVersion(parts[21]);
      event.setSdkType(parts[22]);
      event.setSdkVersion(parts[23]);
      event.setSessionId(parts[24]);
      event.setUtdid(parts[25]);
      event.setReserve3(parts[26]);
      event.setReserve4(parts[27]);
      event.setReserve5(parts[28]);
      event.setReserves(parts[29]);
      event.setRecordDate(parts[30]);
      event.setRecordTimestamp(parts[31]);
      event.setPage(parts[32]);
      event.setEventID(parts[33]);
      event.setArg1(parts[34]);
      event.setArg2(parts[35]);
      event.setArg3(parts[36]);
      // Because split stopped at the limit, this last part holds any extra separators and text: a
      // line with 40 fields puts the last three, joined by their double pipes, into args.
      event.setArgs(parts[37]);
    }

    // Remains null when neither count matched, so callers must check before using the result.
    return event;
  }

  /**
   * Null for records parsed from 37 fields and for objects built with the default constructor
   * until setIp is called.
   */
  public String getIp()
  {
    return this.ip;
  }

  public void setIp(String value)
  {
    this.ip = value;
  }

  public String getLongLongUsernick()
  {
    return this.longLongUsernick;
  }

  public void setLongLongUsernick(String value)
  {
    this.longLongUsernick = value;
  }

  public String getSdkVersion()
  {
    return this.sdkVersion;
  }

  public void setSdkVersion(String value)
  {
    this.sdkVersion = value;
  }

  /**
   * Like every field here, the date is kept as raw text from the line, not as a parsed date.
   */
  public String getRecordDate()
  {
    return this.recordDate;
  }

  public void setRecordDate(String value)
  {
    this.recordDate = value;
  }

  /**
   * Holds the timestamp field exactly as parsed; no conversion to a number is done.
   */
  public String getRecordTimestamp()
  {
    return this.recordTimestamp;
  }

  public void setRecordTimestamp(String value)
  {
    this.recordTimestamp = value;
  }

  public String getEventID()
  {
    return this.eventID;
  }

  public void setEventID(String value)
  {
    this.eventID = value;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setVersion(String value)
  {
    this.version = value;
  }

  public String getImei()
  {
    return this.imei;
  }

  public void setImei(String value)
  {
    this.imei = value;
  }

  public String getImsi()
  {
    return this.imsi;
  }

  public void setImsi(String value)
  {
    this.imsi = value;
  }

  public String getBrand()
  {
    return this.brand;
  }

  public void setBrand(String value)
  {
    this.brand = value;
  }

  public String getCpu()
  {
    return this.cpu;
  }

  public void setCpu(String value)
  {
    this.cpu = value;
  }

  public String getDeviceID()
  {
    return this.deviceID;
  }

  public void setDeviceID(String value)
  {
    this.deviceID = value;
  }

  public String getDeviceModel()
  {
    return this.deviceModel;
  }

  public void setDeviceModel(String value)
  {
    this.deviceModel = value;
  }

  public String getResolution()
  {
    return this.resolution;
  }

  public void setResolution(String value)
  {
    this.resolution = value;
  }

  public String getCarrier()
  {
    return this.carrier;
  }

  public void setCarrier(String value)
  {
    this.carrier = value;
  }

  public String getAccess()
  {
    return this.access;
  }

  public void setAccess(String value)
  {
    this.access = value;
  }

  public String getAccessSubtype()
  {
    return this.accessSubtype;
  }

  public void setAccessSubtype(String value)
  {
    this.accessSubtype = value;
  }

  public String getChannel()
  {
    return this.channel;
  }

  public void setChannel(String value)
  {
    this.channel = value;
  }

  public String getAppKey()
  {
    return this.appKey;
  }

  public void setAppKey(String value)
  {
    this.appKey = value;
  }

  public String getAppVersion()
  {
    return this.appVersion;
  }

  public void setAppVersion(String value)
  {
    this.appVersion = value;
  }

  public String getUserNick()
  {
    return this.userNick;
  }

  public void setUserNick(String value)
  {
    this.userNick = value;
  }

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public void setPhoneNumber(String value)
  {
    this.phoneNumber = value;
  }

  public String getCountry()
  {
    return this.country;
  }

  public void setCountry(String value)
  {
    this.country = value;
  }

  public String getLanguage()
  {
    return this.language;
  }

  public void setLanguage(String value)
  {
    this.language = value;
  }

  public String getOs()
  {
    return this.os;
  }

  public void setOs(String value)
  {
    this.os = value;
  }

  public String getOsVersion()
  {
    return this.osVersion;
  }

  public void setOsVersion(String value)
  {
    this.osVersion = value;
  }

  public String getSdkType()
  {
    return this.sdkType;
  }

  public void setSdkType(String value)
  {
    this.sdkType = value;
  }

  public String getSessionId()
  {
    return this.sessionId;
  }

  public void setSessionId(String value)
  {
    this.sessionId = value;
  }

  public String getUtdid()
  {
    return this.utdid;
  }

  public void setUtdid(String value)
  {
    this.utdid = value;
  }

  /**
   * reserve3, reserve4 and reserve5 come from three consecutive fields, followed by reserves, at
   * indexes 25 to 28 or 26 to 29.
   */
  public String getReserve3()
  {
    return this.reserve3;
  }

  public void setReserve3(String value)
  {
    this.reserve3 = value;
  }

  public String getReserve4()
  {
    return this.reserve4;
  }

  public void setReserve4(String value)
  {
    this.reserve4 = value;
  }

  public String getReserve5()
  {
    return this.reserve5;
  }

  public void setReserve5(String value)
  {
    this.reserve5 = value;
  }

  public String getReserves()
  {
    return this.reserves;
  }

  public void setReserves(String value)
  {
    this.reserves = value;
  }

  /**
   * Read from index 31 or 32, just before the event ID field.
   */
  public String getPage()
  {
    return this.page;
  }

  public void setPage(String value)
  {
    this.page = value;
  }

  public String getArg1()
  {
    return this.arg1;
  }

  public void setArg1(String value)
  {
    this.arg1 = value;
  }

  public String getArg2()
  {
    return this.arg2;
  }

  public void setArg2(String value)
  {
    this.arg2 = value;
  }

  public String getArg3()
  {
    return this.arg3;
  }

  public void setArg3(String value)
  {
    this.arg3 = value;
  }

  /**
   * May contain double pipes for records parsed from the 38-field layout, since that part is never
   * split further.
   */
  public String getArgs()
  {
    return this.args;
  }

  /**
   * No validation is applied; any string, including null or one with separators, is stored as
   * given.
   */
  public void setArgs(String value)
  {
    this.args = value;
  }
}
