package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 创建群组
 */
public class CreateGroupEvent implements Serializable {
}
