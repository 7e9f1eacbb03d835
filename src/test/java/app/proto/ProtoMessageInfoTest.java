/*
 * Checks that two stored proto messages survive serialisation. A UserProfile made from a server
 * user record by toBusinessObject is written and parsed back equal. A Session is parsed from bytes
 * written field by field with protobuf's CodedOutputStream, one map entry included, and is then
 * written back to identical bytes.
 */
package app.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.UserDetailsRetro;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.ByteArrayOutputStream;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored protos: what is written to the DataStore file reads back the same. */
@RunWith(RobolectricTestRunner.class)
public class ProtoMessageInfoTest {

    @Test
    public void userProfileFromTheServerSurvivesTheStore() throws Exception {
        // The birth date goes in as a Joda LocalDate and reads back as a yyyy-MM-dd string.
        UserProfile profile = new UserDetailsRetro("jdoe", "jdoe@example.org", "Jane Doe", new LocalDate(1990, 4, 2),
                true, false, true, false, true, 123456789012L).toBusinessObject();

        byte[] bytes = profile.toByteArray();
        UserProfile read = (UserProfile) UserProfile.getDefaultInstance().getParserForType().parseFrom(bytes);

        assertEquals(profile, read);
        assertEquals("1990-04-02", read.getBirthDate());
        // 123456789012 is beyond the 32-bit range, so it reads back whole only through a 64-bit
        // field.
        assertEquals(123456789012L, read.getUserId());
        assertEquals(true, read.getBirthdateEditable());
    }

    @Test
    public void siteMessagesMapReadsAndWritesBack() throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(buffer);
        out.writeInt64(Session.REFRESHINTERVAL_FIELD_NUMBER, 3600L);
        // A map entry travels as a length-delimited submessage with the key as field 1 and the
        // value as field 2.
        out.writeTag(Session.TEXTS_FIELD_NUMBER, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        // The length prefix is the byte size of both inner fields: 1 tag + 1 length + 8 for
        // greeting is 10, 1 + 1 + 5 for Hello is 7, so 17.
        out.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, "greeting")
                + CodedOutputStream.computeStringSize(2, "Hello"));
        out.writeString(1, "greeting");
        out.writeString(2, "Hello");
        out.writeString(Session.NAME_FIELD_NUMBER, "riverside");
        // flush moves CodedOutputStream's buffered bytes into the ByteArrayOutputStream before
        // they are taken.
        out.flush();
        byte[] bytes = buffer.toByteArray();

        Session session = (Session) Session.getDefaultInstance().getParserForType().parseFrom(bytes);

        assertEquals(3600L, session.getRefreshInterval());
        assertEquals("Hello", session.getTexts().get("greeting"));
        assertEquals("riverside", session.getName());
        // Writing back gives the same bytes, so the field order used here matches Session's own
        // output.
        assertArrayEquals(bytes, session.toByteArray());
    }
}
