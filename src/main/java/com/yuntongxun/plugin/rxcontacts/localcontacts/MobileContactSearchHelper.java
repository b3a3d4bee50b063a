/*
 * Finds contacts matching a query and orders them by match kind, filling a parallel list of
 * highlight records for the caller. Each contact is tested in turn against its lowercased name,
 * its full pinyin, each phone number, and then a syllable-by-syllable prefix walk of its pinyin
 * parts, and goes only into the first bucket it matches. The buckets are sorted, then appended as
 * phone matches, name matches, full-pinyin matches and syllable matches, with their highlight
 * lists appended in the same order.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileContactSearchHelper {

    /**
     * Returns null, not an empty list, for a null contact list or a null or empty query;
     * highLights may be null, and then only the result is built. Each bucket and its highlight
     * list are sorted separately by two different comparators, so a caller that looks up
     * highlights by row index relies on both comparators ordering a bucket the same way.
     */
    public static List<MobileUser> search(List<MobileUser> contacts,String filterStr,ArrayList<SimpleContactHighLight> highLights){
        if(contacts == null || filterStr == null || filterStr.length() == 0)
            return null;

        // Only the query and names are lowercased; pinyin and phone numbers are compared as
        // stored.
        filterStr = filterStr.toLowerCase();
        List<MobileUser> nameAtFirst = new ArrayList<MobileUser>();
        ArrayList<SimpleContactHighLight> nameAtFirstHighlights = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> fullNameAtFirst = new ArrayList<MobileUser>();
        ArrayList<SimpleContactHighLight> fullNameAtFirstHighlights = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> nameInArray = new ArrayList<MobileUser>();
        ArrayList<SimpleContactHighLight> namesHighlights = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> mobileMatched = new ArrayList<MobileUser>();
        ArrayList<SimpleContactHighLight> mobileHighlights = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> result = new ArrayList<MobileUser>();

        // The label lets a phone match jump straight to the next contact, skipping the syllable
        // walk.
        MLOOP:
        for(MobileUser c : contacts) {
            try {
                String nickName = c.getUnm();
                List<String> phones = c.getPhoneNumbers();
                String pinyinFull = c.getPinyinFull();
                String[] pinyinArray = c.getPinyinParts();


                // Collects ranges for the pinyin branches; the syllable branch hands this same
                // list to its record and keeps adding to it after the contact is added.
                ArrayList<NameHighLight> highLightsList =  new ArrayList<NameHighLight>();

                if (nickName != null && nickName.toLowerCase().contains(filterStr)) {
                    // E.g. name "Li Wei" and query "wei" give start 3 and end 6.
                    int start = nickName.toLowerCase().toString().indexOf(filterStr);

                    nameAtFirst.add(c);
                    nameAtFirstHighlights.add(new SimpleContactHighLight(start,start+filterStr.length(),c.getPosition2()));
                    continue;
                }else if(pinyinFull != null && pinyinFull.contains(filterStr)) {
                    // Character indices of pinyinFull from start to end are used as indices into
                    // pinyinParts: begin sums the lengths of the parts before start, and each
                    // matched character adds a one-character range at the current begin before
                    // moving past that part. E.g. parts {"zhang", "wei"}, pinyinFull "zw" and
                    // query "w" give start 1, begin 5 and a single range (5, 6).
                    int start = pinyinFull.indexOf(filterStr);
                    int end = start + filterStr.length();
                    int index = start;
                    int begin = 0;
                    for (int i = 0; i < index; i++) {
                        begin += c.getPinyinParts()[i].length();
                    }

                    fullNameAtFirst.add(c);

                    while (index < end) {
                        highLightsList.add(new NameHighLight(begin, begin+1));
                        begin += c.getPinyinParts()[index].length();
                        index ++;
                    }
                    fullNameAtFirstHighlights.add(new SimpleContactHighLight(highLightsList,c.getPosition2()));
                    continue;
                } else {
                    int currentPosition;
                    //若有多个号码
                    if (phones != null) {
                        for(int i= 0;i < phones.size();i++){
                            String mobile = phones.get(i);
                            // The first number containing the query wins; its list index i is
                            // stored so the adapter shows that number.
                            if(mobile.contains(filterStr)){
                                int start = mobile.indexOf(filterStr);

                                mobileMatched.add(c);
                                mobileHighlights.add(new SimpleContactHighLight(start,start + filterStr.length(),i,c.getPosition2()));
                                continue MLOOP;
                            }
                        }
                    }

                    // position walks the query across parts; previousPosition is the offset of the
                    // current part in the joined syllables, e.g. 0 for "zhang" and 5 for "wei".
                    int position = 0;
                    int previousPosition = 0;
                    if(pinyinArray != null) {
                        for (String s : pinyinArray) {
                            currentPosition = 0;
                            // Consumes leading characters of this part while they match the query
                            // in order; a part whose first character doesn't match is passed over
                            // with position unchanged. E.g. query "zw" over {"zhang", "wei"}: "z"
                            // matches and "h" stops the part, giving range (0, 1); then "w"
                            // matches in "wei", completing the query with range (5, 6).
                            for (; position < filterStr.length(); ) {
                                char pinyinChar = s.charAt(currentPosition);
                                char filterChar = filterStr.charAt(position);
                                if (pinyinChar == filterChar) {
                                    position++;
                                    currentPosition++;
                                    // when filter String end,break
                                    if(position >= filterStr.length()){
                                        // Added once: after the query is consumed, later parts
                                        // never enter the loop, so their currentPosition stays 0
                                        // and nothing more is recorded.
                                        nameInArray.add(c);
                                        namesHighlights.add(new SimpleContactHighLight(highLightsList,c.getPosition2()));
                                        break;
                                    }
                                    // return when reach the end of current array
                                    if(currentPosition >= s.length()){
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Records only the matched prefix of this part, so a completing match
                            // still gets its range added after the break.
                            if (currentPosition > 0) {
                                highLightsList.add(new NameHighLight(previousPosition, previousPosition + currentPosition));
                            }
                            previousPosition += s.length();
                        }
                    }





                }
            }catch (Exception e){
                // A failure on one contact is logged and the loop moves on to the next.
                ThrowableExtension.printStackTrace(e);
            }
        }

        TimesContactedComparator userComparator = new TimesContactedComparator();
        SchlTimesContactedComparator highLightComparator = new SchlTimesContactedComparator();

        // Buckets are sorted independently before they are joined, so match kind always outranks
        // comparator order.
        Collections.sort(mobileMatched, userComparator);
        Collections.sort(mobileHighlights, highLightComparator);

        Collections.sort(nameAtFirst, userComparator);
        Collections.sort(nameAtFirstHighlights, highLightComparator);

        Collections.sort(fullNameAtFirst, userComparator);
        Collections.sort(fullNameAtFirstHighlights, highLightComparator);


        Collections.sort(nameInArray, userComparator);
        Collections.sort(namesHighlights, highLightComparator);

        result.addAll(mobileMatched);
        if (highLights != null) {
            highLights.addAll(mobileHighlights);
        }

        result.addAll(nameAtFirst);
        if (highLights != null) {
            highLights.addAll(nameAtFirstHighlights);
        }

        result.addAll(fullNameAtFirst);
        if (highLights != null) {
            highLights.addAll(fullNameAtFirstHighlights);
        }

        result.addAll(nameInArray);
        if (highLights != null) {
            highLights.addAll(namesHighlights);
        }

        return result;
    }
}
