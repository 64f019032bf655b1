/*
 * Empty subclass that adds no fields or behaviour of its own to ReportRequest.
 */
package com.evlato.sdk.device;

import com.evlato.sdk.report.model.ReportRequest;

public class DeviceScreenBase extends ReportRequest {

}
