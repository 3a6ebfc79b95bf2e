/*
 * Maps one lead of the home answer to a UIDynamicLead. It resolves the image through
 * ImageUrlProvider, and it hands an embedded game or program to the schedule converter or the
 * program converter.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.bean.UIDynamicLead;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.services.bean.NLSDynamicLead;

/**
 * Turns a lead of the home answer into a carousel lead: "game" leads carry the game, "program"
 * leads the program, any other lead is a link.
 */
public class HomeConverter {

    private final ScheduleConverter scheduleConverter;
    private final ProgramConverter programConverter;
    private final ImageUrlProvider imageUrlProvider;

    public HomeConverter(ScheduleConverter scheduleConverter, ProgramConverter programConverter,
                         ImageUrlProvider imageUrlProvider) {
        this.scheduleConverter = scheduleConverter;
        this.programConverter = programConverter;
        this.imageUrlProvider = imageUrlProvider;
    }

    public UIEntry convert(NLSDynamicLead source) {
        UIDynamicLead lead = new UIDynamicLead();
        // Title, image and link are copied for every kind, so a game or program lead still carries
        // its link.
        lead.setTitle(source.getTitle());
        lead.setPrimaryImage(imageUrlProvider.resolve(source.getImage(), true));
        lead.setLink(source.getLink());
        // The comparison ignores case, so "Game" and "GAME" both select a game. A null type falls
        // through to the link branch.
        if ("game".equalsIgnoreCase(source.getType())) {
            lead.setDynamicLeadType(UIDynamicLead.DynamicLeadType.TYPE_GAME);
            // A game lead without a game keeps TYPE_GAME with a null game, so consumers must check
            // for it. Program leads work the same way.
            if (source.getGame() != null) {
                lead.setGame(scheduleConverter.convertGame(source.getGame()));
            }
        } else if ("program".equalsIgnoreCase(source.getType())) {
            lead.setDynamicLeadType(UIDynamicLead.DynamicLeadType.TYPE_PROGRAM);
            if (source.getProgram() != null) {
                lead.setProgram(programConverter.convertProgram(source.getProgram()));
            }
        } else {
            // Example: a lead of type "video" becomes TYPE_LINK, with only its title, image and
            // link set.
            lead.setDynamicLeadType(UIDynamicLead.DynamicLeadType.TYPE_LINK);
        }
        return lead;
    }
}
