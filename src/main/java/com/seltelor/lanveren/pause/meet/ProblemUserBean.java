/*
 * Data holder pairing a title with its answer text.
 */
package com.seltelor.lanveren.pause.meet;

import com.seltelor.lanveren.base.BaseModel;

public class ProblemUserBean extends BaseModel {
    public String title;
    public String answer;

}
