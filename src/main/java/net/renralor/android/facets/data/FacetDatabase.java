/*
 * SQLiteOpenHelper calls onCreate when facets.db does not yet exist, and the asset script builds
 * and fills the database then; later openings run no script. Every query opens the readable
 * database and returns a raw cursor, which the caller must close. The three gallery filters map to
 * columns on facets, and getImages chooses among them.
 */
package net.renralor.android.facets.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The facets, their gallery categories (months, concepts, moods) and the new images by type.
 * Schema and seed data come from the asset facets.sql on first use.
 */
public class FacetDatabase extends SQLiteOpenHelper {

    public static final String[] FILTER_TYPES = {"months", "concepts", "moods"};

    private static final String DATABASE_NAME = "facets.db";
    /**
     * onUpgrade does nothing, so raising this number keeps the old tables and does not rerun the
     * script.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public FacetDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("facets.sql");
             Scanner statements = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter(";\\s*\n")) {
            while (statements.hasNext()) {
                String statement = statements.next().trim();
                // Blank pieces are skipped; execSQL runs a single statement per call, which is why
                // the script is split.
                if (!statement.isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // Throwing aborts creation, so no database version is recorded and the next open runs
            // onCreate again.
            throw new IllegalStateException("facets.sql is missing from the assets", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor query(String sql, String... args) {
        // The first call to getReadableDatabase is what triggers onCreate.
        return getReadableDatabase().rawQuery(sql, args);
    }

    public Cursor getImageTypes() {
        return query("SELECT _id, name FROM image_types ORDER BY _id");
    }

    public Cursor getNewImagesByType(int type) {
        // The type is bound as a ? argument, so type 2 binds "2".
        return query("SELECT _id, sequence, title, datestamp FROM new_images WHERE type_id = ? ORDER BY _id",
                String.valueOf(type));
    }

    public Cursor getMonths() {
        return query("SELECT _id, name FROM months ORDER BY _id");
    }

    public Cursor getConcepts() {
        return query("SELECT _id, name FROM concepts ORDER BY _id");
    }

    public Cursor getMoods() {
        return query("SELECT _id, name FROM moods ORDER BY _id");
    }

    public Cursor getImagesByMonth(int monthId) {
        return getImages("months", monthId);
    }

    public Cursor getImagesByConcept(int conceptId) {
        return getImages("concepts", conceptId);
    }

    public Cursor getImagesByMood(int moodId) {
        return getImages("moods", moodId);
    }

    /** The facets of one category of a filter type; null for a type not in FILTER_TYPES. */
    public Cursor getImages(String filterType, int filterId) {
        // Only the column name is concatenated, and only from these three fixed choices; the id is
        // always bound, so getImages("moods", 4) binds "4" against mood_id.
        String column;
        if ("months".equals(filterType)) {
            column = "month_id";
        } else if ("concepts".equals(filterType)) {
            column = "concept_id";
        } else if ("moods".equals(filterType)) {
            column = "mood_id";
        } else {
            // Unknown filter types, including null, give null instead of a cursor, so callers must
            // check.
            return null;
        }
        // Ordered by sequence, unlike the category lists, which are ordered by _id.
        return query("SELECT _id, sequence, title, datestamp FROM facets WHERE " + column + " = ? ORDER BY sequence",
                String.valueOf(filterId));
    }

    public Cursor getFacets() {
        return query("SELECT _id, sequence, title, datestamp FROM facets ORDER BY sequence");
    }

    public Cursor getPremiumFacets() {
        // Same columns and order as getFacets, read from the premium_facets table.
        return query("SELECT _id, sequence, title, datestamp FROM premium_facets ORDER BY sequence");
    }
}
