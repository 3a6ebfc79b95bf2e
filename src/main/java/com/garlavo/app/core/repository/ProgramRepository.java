/*
 * Loads pages of programs for a category or a content-type search, and single program details,
 * through APIManager.getDefault(), converting service beans into UIEntry and UIProgram objects.
 * The paged methods share currentPage: LoadType decides whether the request asks for page one or
 * the page after the last one requested. When the paging info reports more pages, a SimpleEntry(9)
 * is appended as the last item, and an empty page is reported as null.
 */
package com.garlavo.app.core.repository;

import android.text.TextUtils;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.ProgramConverter;
import com.garlavo.app.core.repository.converter.SubCategoryConverter;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.ErrorLogger;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.services.ServiceException;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.CategoryProgramsRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.request.SearchRequest;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.services.response.NLSSearchResponse;

import java.util.ArrayList;
import java.util.List;

public class ProgramRepository {
    /**
     * PULL_DOWN_REFRESH and FIRST_LOADING both reset to page 1; only PULL_UP_PAGING moves forward.
     */
    public enum LoadType {
        PULL_DOWN_REFRESH,
        PULL_UP_PAGING,
        FIRST_LOADING
    }

    /**
     * Last page requested by either paged method; it starts at 0, so a PULL_UP_PAGING call before
     * any reset asks for page 1.
     */
    private int currentPage;

    ProgramConverter programConverter;
    SubCategoryConverter subCategoryConverter;
    DateConverter dateConverter;
    ImageUrlProvider imageUrlResolver;

    public List<UIEntry> getCategoryPrograms(String categoryId, LoadType loadType) throws RequestException, ParseException {
        List<UIEntry> entries = null;
        NLSCategoryProgramsResponse response = null;
        CategoryProgramsRequest programsRequest = new CategoryProgramsRequest(categoryId);

        switch (loadType) {
            case PULL_DOWN_REFRESH:
                currentPage = 1;
                break;
            case PULL_UP_PAGING:
                // Example: after pages 1 and 2 were loaded, a paging call asks for page 3.
                currentPage = (currentPage + 1);
                break;
            case FIRST_LOADING:
                currentPage = 1;
                break;
            default:
                break;
        }
        // Set only after the switch, so the request carries the page just chosen.
        programsRequest.setPage(currentPage);

        try {
            response = APIManager.getDefault().execute(programsRequest);
        } catch (ServiceException e) {
            // A ServiceException is logged and leaves response null, so the method returns null
            // rather than throwing.
            ErrorLogger.log(e);
        }

        if (response != null) {
            List<UIEntry> datas = new ArrayList<>();
            if (response.getPrograms() != null) {
                // Programs come first and subcategories after them, in one list.
                datas.addAll(programConverter.convert(response.getPrograms()));
            }
            if (response.getSubCategories() != null) {
                datas.addAll(subCategoryConverter.convert(response.getSubCategories()));
            }
            // more pages available
            if (response.getPaging() != null && response.getPaging().getTotalPages() > currentPage) {
                // Example: totalPages 3 with currentPage 2 adds the entry; on page 3 it is left
                // out, which marks the last page.
                datas.add(new UIEntry.SimpleEntry(9));
            }
            // A list with nothing in it becomes null, but a page holding only the appended entry
            // is returned as is.
            if (!datas.isEmpty()) {
                entries = datas;
            }
        }
        return entries;
    }

    /**
     * Lists the programs of a content type (the menu's "allType"). Uses the same currentPage as
     * getCategoryPrograms, so switching between the two without a reset continues the other's count.
     */
    public List<UIEntry> searchPrograms(LoadType loadType, int type) throws RequestException, ParseException {
        List<UIEntry> entries = null;
        NLSSearchResponse response = null;
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.putParam("type", String.valueOf(type));
        switch (loadType) {
            case PULL_DOWN_REFRESH:
                currentPage = 1;
                break;
            case PULL_UP_PAGING:
                currentPage = currentPage + 1;
                break;
            case FIRST_LOADING:
                currentPage = 1;
                break;
            default:
                break;
        }
        searchRequest.setPage(currentPage);
        try {
            response = APIManager.getDefault().execute(searchRequest);
        } catch (ServiceException e) {
            ErrorLogger.log(e);
        }
        if (response != null) {
            List<NLSProgram> programs = response.getPrograms();
            // Unlike getCategoryPrograms, a page without programs returns null even when paging
            // reports more pages, so the appended entry is never returned alone.
            if (programs == null || (programs != null && programs.size() == 0)) {
                entries = null;
            } else {
                List<UIEntry> datas = new ArrayList<>();
                datas.addAll(programConverter.convert(programs));
                // more pages available
                if (response.getPaging() != null && response.getPaging().getTotalPages() > currentPage) {
                    datas.add(new UIEntry.SimpleEntry(9));
                }
                if (!datas.isEmpty()) {
                    entries = datas;
                }
            }
        }
        return entries;
    }

    public UIProgram getProgramDetail(String programId) {
        UIProgram program = null;
        NLSProgramDetailsRequest detailRequest = new NLSProgramDetailsRequest(programId);
        try {
            NLSProgram fetchProgram = APIManager.getDefault().execute(detailRequest).getDetail();
            // The detail is mapped only when it carries a non-empty id; otherwise null is
            // returned.
            if (fetchProgram != null && !TextUtils.isEmpty(fetchProgram.getId())) {
                program = new UIProgram();
                program.setId(String.valueOf(fetchProgram.getId()));
                program.setSeoName(fetchProgram.getSeoName());
                program.setName(fetchProgram.getName());
                program.setDescription(fetchProgram.getDescription());
                program.setRunTime(fetchProgram.getRuntime());
                program.setReleaseDate(dateConverter.convert(fetchProgram.getReleaseDate()));
                // The same image is resolved twice: false feeds imageUrl and true feeds
                // bigImageUrl.
                program.setImageUrl(imageUrlResolver.resolve(fetchProgram.getImage(), false));
                program.setBigImageUrl(imageUrlResolver.resolve(fetchProgram.getImage(), true));
                program.setDvr(fetchProgram.isDVR());
                program.setDrm(fetchProgram.isDRM());
                program.setStartDateGMT(fetchProgram.getBeginDateTimeGMT());
                program.setEndDateGMT(fetchProgram.getEndDateTimeGMT());
            }
        } catch (ServiceException e) {
            // A ServiceException is printed rather than rethrown, and when it came from the fetch
            // the caller gets null.
            e.printStackTrace();
        }

        return program;
    }
}
