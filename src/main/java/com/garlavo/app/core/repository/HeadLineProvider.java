/*
 * Fetches headlines from APIManager.getDefault() and turns each V5HeadLine into a UIEntry with the
 * injected HeadLineConverter, keeping the list's order. Failures are logged and reported as a null
 * result.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.HeadLineConverter;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.service.bean.V5HeadLine;
import com.garlavo.app.core.util.ErrorLogger;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;

import java.util.ArrayList;
import java.util.List;

public class HeadLineProvider {
    APIManager apiManager;
    HeadLineConverter headLineConverter;

    public List<UIEntry> getHeadLines() throws RequestException, ParseException{
        // Stays null when the service returns no list or anything throws; an empty list from the
        // service gives an empty result instead.
        List<UIEntry> result = null;
        try {
            List<V5HeadLine> headLines = APIManager.getDefault().getHeadLines();
            if (headLines != null) {
                result = toUIEntries(headLines);
            }
        }catch (Exception e){
            // Every exception ends here, including the declared RequestException and
            // ParseException, so callers see null rather than a throw.
            ErrorLogger.log(e);
        }
        return result;
    }

    private List<UIEntry> toUIEntries(List<V5HeadLine> headLines){
        List<UIEntry> uiEntries = new ArrayList<>();
        if (headLines != null && !headLines.isEmpty()) {
            for (V5HeadLine headLine : headLines) {
                uiEntries.add(headLineConverter.convert(headLine));
            }
        }
        return uiEntries;
    }
}
