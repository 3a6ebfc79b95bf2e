/*
 * Maps the service's program beans to UI program rows. convert walks the given list and calls
 * convertProgram on each element, so the output has the input's length and order. convertProgram
 * copies the fields one by one and sends the release date through the DateConverter. It asks the
 * ImageUrlProvider for two URLs from the same image, a normal one and a big one. Both
 * collaborators come in through the constructor and are shared by every call.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.services.bean.NLSProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the service's programs into program rows, in the service's order.
 */
public class ProgramConverter {

    /**
     * Called twice per program: false for the list image, true for the big image.
     */
    private final ImageUrlProvider imageUrlProvider;
    private final DateConverter dateConverter;

    public ProgramConverter(ImageUrlProvider imageUrlProvider, DateConverter dateConverter) {
        this.imageUrlProvider = imageUrlProvider;
        this.dateConverter = dateConverter;
    }

    /**
     * A null list gives an empty one.
     */
    public List<UIEntry> convert(List<NLSProgram> programs) {
        List<UIEntry> entries = new ArrayList<>();
        if (programs != null) {
            for (NLSProgram program : programs) {
                // convertProgram reads each element at once, so a null element in the list throws
                // NullPointerException rather than being skipped.
                entries.add(convertProgram(program));
            }
        }
        return entries;
    }

    public UIProgram convertProgram(NLSProgram source) {
        UIProgram program = new UIProgram();
        program.setId(source.getId());
        program.setSeoName(source.getSeoName());
        program.setName(source.getName());
        program.setDescription(source.getDescription());
        program.setRunTime(source.getRuntime());
        // Start and end times are copied as the service gives them; only the release date goes
        // through the DateConverter.
        program.setReleaseDate(dateConverter.convert(source.getReleaseDate()));
        program.setImageUrl(imageUrlProvider.resolve(source.getImage(), false));
        program.setBigImageUrl(imageUrlProvider.resolve(source.getImage(), true));
        program.setDvr(source.isDVR());
        program.setDrm(source.isDRM());
        program.setStartDateGMT(source.getBeginDateTimeGMT());
        program.setEndDateGMT(source.getEndDateTimeGMT());
        return program;
    }
}
