package com.dorrafen.quan.model;

import java.io.Serializable;

public class UserInfoUpdateEvent implements Serializable {
}
