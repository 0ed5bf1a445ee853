package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 *
 * 退出群组
 */
public class ExitGroupEvent implements Serializable {
}
