package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

/**
 * A game option offered in a chat: what it is, its rule and its price.
 */
public class GameBean extends BaseModel {

    public int id;
    public String content;
    public String game_type;
    public String rule;
    public String coin;
    public boolean isSelect;
}
