/*
 * Lists the event kinds sent over an event bus, each paired with a readable label and a numeric
 * status code, and no two constants share a code.
 */
package com.belsatra.repository.type;

public enum EventBusType {
  //录制完成
  RECODE_COMPLETED("录制完成", 1),
  //远程录制完成
  REMOTE_RECODE_COMPLETED("远程录制完成", 4),
  //上传更新
  UPLOAD_UPDATE("上传更新", 2),
  //网络变化
  NETWORK_CHANGE("网络变化", 3),
  //更新配置
  UPDATE_BASIC_CONFIG("更新配置", 16),
  //更新标题
  UPDATE_TITLE("更新标题", 17),
  //录制界面
  NEXT_COLLECTION("录制页面", 18),
  //业务单管理
  MINE_FRAGMENT("业务单管理", 19),
  //页面编辑
  ITEM_EDIT("页面编辑", 20),
  //更新页面
  LOCAL_REFRESH("更新页面", 21),
  //添加业务单
  ADD_TRANSACTION("添加业务单", 22),
  //更新进度
  UPDATE_PROGRESS("更新进度", 23),
  //APP更新
  UPDATE_APP("APP更新", 24),
  //关闭编辑界面
  CLOSE_EDIT("关闭编辑", 25),
  //加密文件
  ENCRYPT_FILE("加密文件", 32),
  //更新所有
  UPDATE_ALL("更新所有的", 33),
  //切换页面
  SWITCH_PAGE("切换选项卡", 34),
  //token超时
  TOKEN_TIMEOUT("token超时", 35),
  //扫描二维码
  SCAN_QR("扫描二维码", 36);

  /**
   * The label passed to the constructor, returned unchanged by getValue.
   */
  private String value;

  /**
   * The numeric code. The values run 1 to 4, 16 to 25 and 32 to 36, so they are not contiguous.
   */
  private int status;

  EventBusType(String value, int status) {
    this.value = value;
    this.status = status;
  }

  public String getValue() {
    return value;
  }

  public int getStatus() {
    return status;
  }
}
