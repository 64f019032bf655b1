/*
 * Reads thirdlogin.xml from the app's assets and copies the attributes of the first google,
 * facebook, twitter and line elements into four public static maps, keyed by attribute name. init
 * fills the maps, and other classes read them afterwards. A missing file or bad XML leaves the
 * maps empty or partly filled, and the failure is not reported.
 */
package com.quanorix.firebaselib.config;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 功能：assets目录配置
 */

public class AssetConfig {
    public static final String fileName="thirdlogin.xml";
    public static HashMap<String,Object> googleConfigMap=new HashMap<String, Object>();
    public static HashMap<String,Object> facebookConfigMap=new HashMap<String, Object>();
    public static HashMap<String,Object> twitterConfigMap=new HashMap<String, Object>();
    public static HashMap<String,Object> lineConfigMap=new HashMap<String, Object>();

    public static void init(Context context) {
        try {
            //获取InputStream
            InputStream is = context.getApplicationContext().getAssets().open(fileName);
            //获取XML文档
            DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dbf.newDocumentBuilder();
            Document doc=db.parse(is);
            //取出Root Element
            Element rootElement=doc.getDocumentElement();
            setMap("google",rootElement,googleConfigMap);
            setMap("facebook",rootElement,facebookConfigMap);
            setMap("twitter",rootElement,twitterConfigMap);
            setMap("line",rootElement,lineConfigMap);

            is.close();

        } catch (Throwable e) {
        }
    }

    /**
     * getElementsByTagName searches the whole tree, not just direct children, and only the first
     * match is used. A missing element makes item null, and the exception that follows is caught,
     * leaving this map unchanged.
     */
    private static void setMap(String type,Element rootElement,HashMap<String,Object> map) {
        try {
            // 通过节点取得NodeList
            NodeList nodeList=rootElement.getElementsByTagName(type);
            // 返回指定索引的此映射中的节点
            Element item=(Element)nodeList.item(0);
            // 取得所有的属性
            NamedNodeMap attributes=item.getAttributes();
            // 取得属性个数
            int len=attributes.getLength();
            for (int i=0;i<len;i++) {
                String name=attributes.item(i).getNodeName();
                String value=attributes.item(i).getNodeValue();
                // Values are kept as attribute strings. A repeated init overwrites keys with the
                // same name but never removes old ones.
                map.put(name,value);
            }
        } catch (Exception e) {
        }
    }
}
