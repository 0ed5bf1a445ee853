package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 加入群组
 */
public class GroupJoinEvent implements Serializable {
}
