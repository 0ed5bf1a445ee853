package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 某成员升级后的事件
 */
public class GroupMemeberUpgradeEvent implements Serializable {

}
