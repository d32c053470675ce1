// Plain stand-in for the third-party ipaynow payment plugin (billing SDK): the pay result it reports.
package com.ipaynow.plugin.manager.route.dto;

public final class ResponseParams {

    public String respCode;

    public String errorCode;

    public String respMsg;
}
