package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 账号 退出 事件
 */
public class ExitEvent implements Serializable {
}
