/*
 * Builds and parses the tag-based strings used as chat message bodies: image and file uploads, job
 * and announcement notices, and JSON-wrapped image, file and voice messages. It also formats
 * timestamps and file sizes for display. Each builder has a matching prefix or substring test, so
 * a body from createdImageMessage is recognized by isImageMessage and one from getImageBody by
 * isImageUpload. Parsing uses plain indexOf and substring with no XML parser, so the literal tag
 * text in builders and tests must stay identical.
 */
package com.norvevia.vui.launcher.util;

import android.util.Log;

import com.norvevia.vui.teacher.model.Job;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class MessageUtil {

    /**
     * Returns the text between the first name=" and the next double quote, where the +2 skips the
     * '=' and the opening quote. For example, <img src="u"> with "src" gives u. It returns null if
     * the name or the closing quote is missing, and xml must not be null.
     */
    public static String getAttribute(String xml, String attributeName) {
        int idx = xml.indexOf(attributeName + "=\"");
        if (idx != -1) {
            int stidx = idx + attributeName.length() + 2;
            int endidx = xml.indexOf('\"', stidx);
            if (endidx != -1) {
                String name = xml.substring(stidx, endidx);
                return name;
            }
        }

        return null;
    }

    public static String getImageBody(String uri, String element) {
        String messageStr = "<img src=\"" + uri + "\">" + element + "</img>";
        return messageStr;
    }

    /**
     * The tag text, with a space after '<', is exactly the prefix isFileUpload checks for, so a
     * change to one needs the same change to the other.
     */
    public static String getFileBody(String uri,String element,String type){
        String messageStr = "< file type=\""+type+"\" src=\"" + uri + "\">"+element+"< /file>";
        return messageStr;
    }

    public static boolean isImageUpload(String body) {
        return (body == null) ? false : body.startsWith("<img src=\"");
    }
    public static boolean isFileUpload(String body) {
        return (body == null) ? false : body.startsWith("< file type=\"");
    }
    /**
     * Returns the text between the end of the first tag that starts with <elementName and the
     * matching closing tag after it. A null xml, or a missing start or end tag, gives null.
     */
    public static String getElement(String xml, String elementName) {
        String element = null;
        if (xml != null) {
            int idx = xml.indexOf("<" + elementName);
            if (idx != -1) {
                idx = xml.indexOf('>', idx) + 1;
                if (idx != -1) {
                    int endidx = xml.indexOf("</" + elementName + ">", idx);
                    if (endidx != -1) {
                        element = xml.substring(idx, endidx);
                    }
                }
            }
        }
        return element;
    }

    /**
     * Takes the text between the first "> and the first </, so <img src="u">12|a.png</img> gives
     * 12|a.png. It returns null if either marker is missing or the end marker comes before the
     * content. xml must not be null.
     */
    public static String getElement(String xml) {
        String element = null;
        int idx = xml.indexOf("\">");
        Log.d("getElement", "xml1:"+xml);
        if (idx != -1) {
            int endidx = xml.indexOf("</");
            Log.d("getElement", "xml2:"+xml);
            if (endidx != -1) {
                if(idx+2<=endidx){
                    Log.d("getElement", "xml3:"+idx+"--"+endidx);
                    element = xml.substring(idx + 2, endidx);
                }

            }
        }
        return element;
    }

    /**
     * Reads a leading size from the element text, split on '|', so 2048|a.png gives 2048. It
     * returns -1 when there is no element, the element is empty, or the first field is not all
     * digits.
     */
    public static int getFileLength(String xml){
        int fileLength=-1;
        String element=getElement(xml);
        if(element!=null&&element.length()>0){
            String[] bodys=element.split("\\|");
            Log.d("getElement", "xml4:"+bodys[0]);
            if(bodys.length>0){
                Pattern pattern=Pattern.compile("[0-9]+");
                if(pattern.matcher(bodys[0]).matches()){
                    fileLength=Integer.valueOf(bodys[0]);
                }

            }
        }

        return fileLength;
    }

    /**
     * Returns null for a null job or one without a uuid. The type is announcement only for
     * Job.JOB_TYPE_ANNOUNCEMENTS and job otherwise, which matches the strings isJob and
     * isAnnouncement look for.
     */
    public static String generateJobsMessageText(Job jobs, String action) {
        String messageText = null;
        if (jobs != null) {
            String job_uuid = jobs.getUuid();
            if (job_uuid != null) {
                String job_title = jobs.getJob_title();
                // Copies the uuid into job_uuid before toString runs, so the embedded text
                // reflects it. This changes the caller's Job object.
                jobs.setJob_uuid(job_uuid);
                int type = jobs.getJob_type();
                String job_type = "job";
                if (type == Job.JOB_TYPE_ANNOUNCEMENTS) {
                    job_type = "announcement";
                }
                messageText = "<job " + "action=\"" + action + "\"" + "type=\""
                        + job_type + "\">" + "<json>" + jobs.toString() + "</json>" + "<title>" + job_title
                        + "</title>" + "</job>";
            }
        }
        return messageText;
    }




    /**
     * Pulls out the <json> element and parses it with JsonUtils. Parse exceptions are printed and
     * swallowed, so callers get null instead of an error.
     */
    public static Job jobsMessageToStudentJobs(String text) {
        Job jobs = null;
        if (text == null ) {
            return jobs;
        }
        String json = null;

        json = getElement(text, "json");

        try {
            jobs = JsonUtils.parse(json, Job.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobs;
    }

    /**
     * This check and the four after it search for the attribute text anywhere in the body, not
     * only in the outer tag.
     */
    public static boolean isJob(String body) {
        return (body == null) ? false : body.contains("type=\"job\"");
    }

    public static boolean isAnnouncement(String body) {
        return (body == null) ? false : body.contains("type=\"announcement\"");
    }

    public static boolean isCreate(String body) {
        return (body == null) ? false : body.contains("action=\"create\"");
    }

    public static boolean isChange(String body) {
        return (body == null) ? false : body.contains("action=\"change\"");
    }

    public static boolean isClose(String body) {
        return (body == null) ? false : body.contains("action=\"close\"");
    }

    public static boolean isImageMessage(String body){
        return (body == null) ? false : body.startsWith("<img><json>");
    }

    public static boolean isFileMessage(String body){
        return (body == null) ? false : body.startsWith("< file><json>");
    }

    public static boolean isVoiceMessage(String body){
        return (body == null) ? false : body.startsWith("<voice><json>");
    }

    // 0 = text, 1 = image, 2 = file, 3 = voice
    public static int selectMessageType(String body){
        // The checks run image, then file, then voice; a null body or any other text stays 0.
        int messageType=0;
        if(isImageMessage(body)){
            messageType=1;
        }else if(isFileMessage(body)){
            messageType=2;
        }else if(isVoiceMessage(body)){
            messageType=3;
        }

        return messageType;
    }

    /**
     * Each created*Message builder writes exactly the prefix its is*Message check tests for, and
     * filePararms is inserted without escaping.
     */
    public static String createdImageMessage(String filePararms){
        String msg="<img><json>"+filePararms+"</json></img>";
        return msg;
    }

    public static String createdVoiceMessage(String filePararms){
        String msg="<voice><json>"+filePararms+"</json></voice>";
        return msg;
    }

    public static String createdFileMessage(String filePararms){
        String msg="< file><json>"+filePararms+"</json>< /file>";
        return msg;
    }

    /**
     * Formats the time against the current date in the default time zone. An earlier year shows
     * year, month and day; a later current month shows month and day; otherwise the same day shows
     * only the time, the day before gets the yesterday prefix, and other days show month and day.
     * Minutes are padded and hours are not, so 9:05 today gives " 9:05".
     */
    public static String getTimeStr(long timemills){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timemills);
        int preYear=calendar.get(Calendar.YEAR);
        int preMonth=calendar.get(Calendar.MONTH)+1;
        int preDay=calendar.get(Calendar.DAY_OF_MONTH);
        int preHour=calendar.get(Calendar.HOUR_OF_DAY);
        int preMinute=calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear=calendar.get(Calendar.YEAR);
        int currentMonth=calendar.get(Calendar.MONTH)+1;
        int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
        String date="";
        String minuteStr="";
        if(preMinute<10){
            minuteStr="0"+preMinute;
        }else{
            minuteStr=""+preMinute;
        }
        if(currentYear>preYear){
            date=preYear+"年"+preMonth+"月"+preDay+"日"+" "+preHour+":"+minuteStr;
        }else if(currentMonth>preMonth){
            date=preMonth+"月"+preDay+"日 "+preHour+":"+minuteStr;
        }else{
            if(currentDay==preDay){
                date=" ";
            }else if(currentDay-1==preDay){
                date="昨天 ";
            }else{
                date=preMonth+"月"+preDay+"日"+" ";
            }

            date=date+preHour+":"+minuteStr;
        }
       return date;
    }

    /**
     * Picks the first unit whose value is below 1024 and rounds to two decimals, so 512 gives
     * 512.0B, 1536 gives 1.5K and 3145728 gives 3.0M. A negative size returns defsize.
     */
    public static String calculateFileSize(String defsize,long fileSize){
        if(fileSize<0){
            return defsize;
        }
        String fileSizeStr="";
        float numTemp=0f;
        numTemp=fileSize/1024.0f;
        if(numTemp<1){
            fileSizeStr=Math.round(fileSize*100)/100.0f+"B";
        }else{
            numTemp=numTemp/1024.0f;
            if(numTemp<1){
                fileSizeStr=Math.round(fileSize/1024.0f*100)/100.0f+"K";
            }else{
                numTemp=numTemp/1024.0f;
                if(numTemp<1){
                    fileSizeStr=Math.round(fileSize/1024.0f/1024.0f*100)/100.0f+"M";
                }else{
                    fileSizeStr=Math.round(numTemp*100)/100.0f+"G";
                }
            }
        }

        return fileSizeStr;
    }
}
