/*
 * Exercises the providers through the app's ContentResolver under Robolectric. It covers
 * per-gathering reads and writes and replace-on-insert. It also covers the liked columns of social
 * objects, the extra notifications of the survey and term tables, and rejected row URIs. values
 * builds inputs and is shared with PageActivityTest; rows and notified turn results into strings
 * and lists for comparison.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
  final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /**
   * Keys and values alternate. Every value is stored as its string form, so 4 becomes "4" and null
   * becomes "null". An odd count throws ArrayIndexOutOfBoundsException.
   */
  public static ContentValues values(Object... keysAndValues) {
    ContentValues values = new ContentValues();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
    }
    return values;
  }

  /** The rows in _id order: "a,b;c,d;". */
  String rows(Uri uri, String... projection) {
    String rows = "";
    try (Cursor cursor = resolver.query(uri, projection, null, null, "_id")) {
      while (cursor.moveToNext()) {
        // Every cell but the last in a row ends in a comma and the last in a semicolon; a null
        // cell prints as null, as in "photo,null;".
        for (int i = 0; i < projection.length; i++) rows += cursor.getString(i) + (i + 1 < projection.length ? "," : ";");
      }
    }
    return rows;
  }

  List<Uri> notified() {
    // Every URI the resolver was notified of, in order.
    return shadowOf(resolver).getNotifiedUris().stream().map(notified -> notified.uri).collect(Collectors.toList());
  }

  @Test
  public void pagesAreStoredReadChangedAndDeletedByCollectionAndRowUrisEachGatheringApart() {
    Uri pages = PageProvider.getContentUri(1);
    Uri row = resolver.insert(pages, values("_id", 4, "body", "a"));
    // Insert returns the collection URI with the new _id appended.
    assertEquals(PageProvider.getContentUri(1, 4), row);
    resolver.insert(pages, values("_id", 5, "body", "b"));
    // Gathering 2 has its own database file, so its _id 4 does not clash.
    resolver.insert(PageProvider.getContentUri(2), values("_id", 4, "body", "other"));

    assertEquals(1, resolver.update(row, values("body", "c"), null, null));
    assertEquals("c;", rows(row, "body"));
    assertEquals(1, resolver.delete(row, null, null));
    assertEquals("b;", rows(pages, "body"));
    assertEquals("other;", rows(PageProvider.getContentUri(2), "body"));
  }

  @Test
  public void likesReplaceOnInsertAndDeleteSparesDirtyRows() {
    Uri likes = LikeProvider.getContentUri(1);
    resolver.insert(likes, values("_id", 1, "entity_id", 5));
    // The same _id again replaces the row: the expected rows show entity 6, not 5.
    resolver.insert(likes, values("_id", 1, "entity_id", 6));
    resolver.insert(likes, values("_id", 2, "entity_id", 7, "dirty_at", "now"));
    assertEquals("6;7;", rows(likes, "entity_id"));

    // Both rows match entity_id > 0, yet the expected count is 1: the row with dirty_at set stays.
    assertEquals(1, resolver.delete(likes, "entity_id > ?", new String[] {"0"}));
    assertEquals("7;", rows(likes, "entity_id"));
  }

  @Test
  public void socialObjectsReplaceBulkInsertWithOneNotificationAndReadTheirLikes() {
    Uri objects = SocialObjectProvider.getContentUri(1);
    resolver.insert(objects, values("_id", 1, "kind", "post"));
    resolver.insert(objects, values("_id", 1, "kind", "photo"));
    int before = notified().size();
    // Both values share _id 2, so one row remains. The count is still 2, and the batch adds one
    // notification.
    assertEquals(2, resolver.bulkInsert(objects, new ContentValues[] {values("_id", 2, "kind", "post"), values("_id", 2, "kind", "photo")}));
    assertEquals(before + 1, notified().size());

    resolver.bulkInsert(LikeProvider.getContentUri(1), new ContentValues[] {values("entity_id", 1, "kind", "photo"),
        values("entity_id", 2, "kind", "post"), values("entity_id", 2, "kind", "photo", "removed_at", "now")});
    // Expected: object 1, a photo, with a photo like of entity 1 gives 1. Object 2, now a photo,
    // has only a post like and a photo like with removed_at set, and gives null.
    assertEquals("photo,1;photo,null;", rows(objects, "kind", SocialObjectProvider.Columns.LIKED));
    assertEquals("0;0;", rows(objects, SocialObjectProvider.Columns.NOT_LIKED));
  }

  @Test
  public void mediaObjectsReplaceOnInsertAndBulkInsert() {
    Uri media = MediaObjectProvider.getContentUri(1);
    resolver.insert(media, values("_id", 4));
    assertEquals(MediaObjectProvider.getContentUri(1, 4), resolver.insert(media, values("_id", 4)));
    assertEquals(2, resolver.bulkInsert(media, new ContentValues[] {values("_id", 4), values("_id", 5)}));
    assertEquals("4;5;", rows(media, "_id"));
  }

  @Test
  public void eventSurveysAreStoredAndEachChangeNotifiesTheGatheringsEvents() {
    Uri row = resolver.insert(EventSurveyProvider.getContentUri(2), values("event_id", 3, "survey_id", 4));
    assertEquals("3,4;", rows(EventSurveyProvider.getContentUri(2), "event_id", "survey_id"));
    resolver.delete(row, null, null);

    Uri events = EventProvider.getContentUri(2);
    // Insert notifies the survey collection, then the gathering's events; delete notifies the row,
    // then the events again.
    assertEquals(List.of(EventSurveyProvider.getContentUri(2), events, row, events), notified());
  }

  @Test
  public void meetingSurveysAreStoredAndReadByCollectionAndRowUris() {
    Uri row = resolver.insert(MeetingSurveyProvider.getContentUri(1), values("meeting_id", 3, "survey_id", 4));
    // survey_id is left out here, so this row reads back with only its meeting id.
    resolver.insert(MeetingSurveyProvider.getContentUri(1), values("meeting_id", 5));
    assertEquals("3;5;", rows(MeetingSurveyProvider.getContentUri(1), "meeting_id"));
    assertEquals("3,4;", rows(row, "meeting_id", "survey_id"));
  }

  @Test
  public void videoTermsAreStoredByTheCollectionAndNotifyTheGatheringsVideos() {
    resolver.insert(VideoTermProvider.getContentUri(2), values("video_id", 3, "term_id", 4));
    assertEquals("3,4;", rows(VideoTermProvider.getContentUri(2), "video_id", "term_id"));
    // One insert notifies the term collection, then the gathering's videos.
    assertEquals(List.of(VideoTermProvider.getContentUri(2), VideoProvider.getContentUri(2)), notified());
  }

  @Test
  public void rowUrisThatAProviderDoesNotServeThrow() {
    assertThrows(IllegalArgumentException.class, () -> resolver.insert(LikeProvider.getContentUri(1, 1), values("kind", "post")));
    assertThrows(IllegalArgumentException.class, () -> resolver.insert(PageProvider.getContentUri(1, 1), values("body", "x")));
    Uri videoTerm = Uri.withAppendedPath(VideoTermProvider.getContentUri(1), "1");
    // The row query throws too, since AbstractProvider rejects any matcher code other than 1 or 2.
    assertThrows(IllegalArgumentException.class, () -> resolver.query(videoTerm, null, null, null, null));
  }
}
