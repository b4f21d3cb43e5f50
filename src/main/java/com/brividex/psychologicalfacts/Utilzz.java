/*
 * Collects app-wide constants (package name, store link, share text, font file names, color
 * resource ids and newline-separated menu lists) with three static helpers: one picks a random
 * color resource, and two store and read a single string in private preferences.
 */
package com.brividex.psychologicalfacts;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class Utilzz {

    public static final String PackageName = "com.brividex.psychologicalfacts";
    public static final String appName = "Psychological Facts";

    public static final String lifehack = "PsychologicalFacts";
    public static final String NotiHack = "PsychologicalFacts";
    public static final String appLink = "http://play.google.com/store/apps/details?id=com.brividex.psychologicalfacts";
    public static final String shareText = "app to know more *Amazing Psychological Facts* Daily";

    /**
     * Holds 25 file names, so valid indexes run 0 to 24; two of them end in .otf rather than .ttf.
     */
    public static final String[] fontName = new String[]{"lobster.ttf", "bungasa.ttf", "kavon_font.ttf", "lilyscript.ttf",
            "Antaro.ttf", "RiseofKingdom.ttf", "sans.ttf", "b.ttf", "c.ttf", "SpaceQuest.ttf",
            "FtyStrategycideNcv.ttf",
            "AndroidInsomniaRegular.ttf",
            "AsimovationRegular.ttf",
            "AutoMobile.ttf",
            "AvantstileRegular.ttf",
            "BeatOfDrumItalic.ttf",
            "BrigadeArmyLight.ttf",
            "EnjoyTheTime.otf",
            "Everybody.otf",
            "FruitsAndVegetables.ttf",
            "FutureLight.ttf",
            "GreatLeaderLight.ttf",
            "KingOfPirateLight.ttf",
            "MachineGunk.ttf",
            "TheBomb.ttf"};
    static int i = 0;
    /**
     * These are resource ids, not color values, so a caller must resolve them through the
     * resources before use.
     */
    public static int[] colors1 = new int[]{
            R.color.category_color_4, R.color.category_color_5, R.color.category_color_7, R.color.category_color_9,
            R.color.category_color_12, R.color.category_color_13, R.color.category_color_14, R.color.category_color_15,
            R.color.category_color_17, R.color.category_color_19};
    public final static String path="/sdcard/.prdown/";

    /**
     * Splitting these strings on \n gives index-aligned pairs: topics and subtopics have 14 lines
     * each, topicsquiz and subtopicsquiz 13, topicnotes and subtopicnotes 5, so an edit to one
     * side of a pair needs a matching edit to the other.
     */
    public static final String topics = "Reasoning\nAptitude\nMath Tricks\nEnglish Vocabulary\nEnglish Grammar\nSports\nHistory\nGeography\nGeneral Science\nGeneral Knowledge\nGK Notes\nFirst in India\nComputer\nBooks and Authors";
    public static final String subtopics = "Learn Reasoning\nMathematics and Formulas\nTricks to solve math fast\nImportant Word-Meaning list\nLearn English Grammar"+
            "\nSports GK\nImportant History Events\nGK Geography\nGS for SSC GGL\nGK for SSC GGL\nImportant General Knowledge notes\nFirst in India GK\nComputer Knowledge\nBooks and Their Author";
    public static final String menuList = "SSC FEEDS\nSSC CGL PAPERS\nSSC STUDY MATERIAL\nSSC QUIZ\nSSC IMPORTANT NOTES\nBANKING FEEDS";
    public static final String topicsquiz = "Computer Knowledge Quiz\nEnglish Quiz\nGK India Quiz\nGeneral Knowledge Quiz I\nGeneral " +
            "Knowledge Quiz II\nGeneral Knowledge Quiz III\nGeneral Science Quiz I\nGeneral Science Quiz II\nGeneral Science Quiz III" +
            "\nMathematics Quiz I\nMathematics Quiz II\nReasoning Quiz I\nReasoning Quiz II";
    public static final String subtopicsquiz = "15 Practice Tests\n30 Practice Tests\n20 Practice Tests\n120 Practice Tests\n75 Practice Tests" +
            "\n60 Practice Tests\n10 Practice Tests\n8 Practice Tests\n6 Practice Tests\n50 Practice Tests\n30 Practice Tests\n34 Practice Tests\n54 Practice Tests";
    public static final String topicvocabs = "Vocabulary\nConfusing Words\nIdioms & Phrases\nIrregular Verbs\nOne Word Substitution\nPhrasal Verbs" +
            "\nSynonyms & Antonyms";

    public static final String topicnotes = "Mathematics Tricks\nReasoning Tricks\nBiology 100 Q&A\nChemistry 100 Q&A\nPhysics 100 Q&A";
    public static final String subtopicnotes = "Tricks & Notes for SSC GGL\nTricks & Notes for SSC GGL\nTricks & Notes for SSC GGL\nTricks & Notes for SSC GGL\nTricks & Notes for SSC GGL";

    public static final String topicComp = "Common\nWindows\nWord\nExcel\nPower\nAccess\nChrome\nExplorer\nTally\nPhotoshop\nMPhotoshop\nIllustrator\nMIllustrator\nFirefox\nOutlook";


    static int getColor() {
        // A new Random per call; nextInt(10) yields 0 to 9, so each of the ten resource ids is
        // equally likely and repeats between calls are possible.
        Random random = new Random();
        return colors1[random.nextInt(colors1.length)];
    }

    public static void storeHack(String res, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NotiHack, Context.MODE_PRIVATE);
        // NotiHack names both the preferences file and the key; commit() writes synchronously on
        // the calling thread and its success result is ignored.
        sharedPreferences.edit().putString(NotiHack, res).commit();

    }

    public static String readHack(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NotiHack, Context.MODE_PRIVATE);
        // Returns "Error" when nothing has been stored, which cannot be told apart from a stored
        // value of "Error".
        return sharedPreferences.getString(NotiHack, "Error");
    }
}
