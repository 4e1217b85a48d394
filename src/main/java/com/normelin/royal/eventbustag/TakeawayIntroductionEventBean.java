/*
 * Four public string fields with no logic; each stays null until assigned.
 */
package com.normelin.royal.eventbustag;

public class TakeawayIntroductionEventBean {
    public String videoUrl;
    public String videoLocalPath;
    public String videoThumbUrl;
    public String richEditorText;
}
