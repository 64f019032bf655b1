// Stand-in for the AppsFlyer SDK's event parameter names (outside code, not served here).
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REGSITRATION_METHOD = "af_registration_method";
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
    public static final String QUANTITY = "af_quantity";
    public static final String CONTENT_ID = "af_content_id";
}
