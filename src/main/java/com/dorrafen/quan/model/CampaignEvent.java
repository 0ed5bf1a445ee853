package com.dorrafen.quan.model;

import java.io.Serializable;

/**
 * 代表圈粉
 */
public class CampaignEvent implements Serializable {
}
