/*
 * Feeds JsonParser.parse JSON text and XML text through the same entry point and checks the beans
 * it fills. The JSON case covers lists of nested beans and a merged league list. The XML cases
 * cover elements nested under a wrapper, attributes, and getters derived from the parsed values.
 */
package com.garlavo.common.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlavo.app.core.bean.MvpdSignInInfo;
import com.garlavo.app.core.service.bean.V5League;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5Mvpds;
import com.garlavo.app.core.service.bean.V5SportsLeagues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonParserTest {

    @Test
    public void jsonFillsListsOfNestedBeans() throws Exception {
        V5SportsLeagues result = JsonParser.parse("{\"sports\":[{\"id\":\"1\",\"name\":\"Football\"}],"
                + "\"leagueGroups\":[{\"id\":\"g\",\"leagues\":[{\"id\":\"l1\"},{\"id\":\"l2\",\"sportId\":\"1\"}]}],"
                + "\"leagues\":[{\"id\":\"l3\"}]}", V5SportsLeagues.class);

        assertEquals("Football", result.getSports().get(0).getName());
        // The merged list holds three leagues: l1 and l2 from group g, then the top-level l3.
        // Index 1 is l2, the only one with a sportId, and index 2 is l3.
        List<V5League> leagues = result.getLeaguesAndGroups();
        assertEquals(3, leagues.size());
        assertEquals("1", leagues.get(1).getSportId());
        assertEquals("l3", leagues.get(2).getId());
    }

    @Test
    public void xmlFillsFieldsUnderTheirKeyAndName() throws Exception {
        // code sits directly under result, while mvpdId and username sit under data, yet all of
        // them land on the same bean.
        MvpdSignInInfo info = JsonParser.parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n  <code>ok</code>\n"
                + "  <data>\n    <mvpdId>cable</mvpdId>\n    <username>joe</username>\n  </data>\n</result>", MvpdSignInInfo.class);

        assertEquals("ok", info.getCode());
        assertEquals("cable", info.getMvpdId());
        assertEquals("joe", info.getUserName());
        // The XML has no refreshToken element, so that field keeps null and does not become an
        // empty string.
        assertNull(info.getRefreshToken());
    }

    @Test
    public void xmlAttributesPlatformEntriesAndLocalFields() throws Exception {
        V5Mvpds mvpds = JsonParser.parse("<mvpds><mvpd id=\"a\" status=\"true\" type=\"3\" locMVPDImages=\"x\">"
                + "<links ios=\"i\" android=\"http://a\"/></mvpd><mvpd id=\"b\" status=\"false\"/></mvpds>", V5Mvpds.class);

        // Looks up the entry by its id attribute; the android attribute of the nested links
        // element becomes the link.
        V5Mvpd a = mvpds.getMvpd("a");
        assertEquals("http://a", a.getLink());
        assertTrue(a.isCustomMVPD());
        // Only a, whose status is true, is available. Its light-background logo URL is made from
        // the base passed in, the id and a suffix: "img" and "a" give "img/a_m_1.png".
        List<V5Mvpd> available = mvpds.getAvailableMVPDs("img");
        assertEquals(1, available.size());
        assertEquals("img/a_m_1.png", available.get(0).getLightBgLogoUrl());
    }

}
