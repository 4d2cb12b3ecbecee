/*
 * Walks the triage screens under Robolectric: body parts, then a part's diseases, then a disease's
 * detail list, then the recommended sections. From there it goes on to a section's doctors, or to
 * the full section list when the hospital has no matching section. Each test enters through
 * diseasesOf, which also checks the four parts and their order. Every step moves on by taking the
 * intent the previous screen started.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDoctorActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationSectionActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageDetaliedActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageDiseaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageRecommendedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TriageTest extends AppTestSupport {

	@Test
	public void partDiseaseDetailsRecommendedSectionAndItsDoctors() {
		// Part 0 is 头部, whose disease list holds two rows with 感冒 in row 0.
		TriageDiseaseActivity head = diseasesOf(0, "头部", 2);
		ListView list = (ListView) head.findViewById(R.id.id_triage_disease_listview);
		assertEquals("[感冒]", rowTexts(list, 0).toString());

		TriageDetaliedActivity cold = next(clickRow(head, list, 0), TriageDetaliedActivity.class);
		assertEquals("感冒", ((TextView) cold.findViewById(R.id.textView_titleBar_title)).getText());
		// The detail list of 感冒 has three rows, each a title with its content beneath.
		ListView details = list(cold, R.id.listViewJiJiu, 3);
		View symptom = details.getAdapter().getView(0, null, details);
		assertEquals("[症状, 鼻塞、流涕、咽痛，可伴发热]", rowTexts(details, 0).toString());
		// Clicking a row's title hides its content, and a second click shows it again.
		symptom.findViewById(R.id.listitem_title).performClick();
		assertEquals(View.GONE, symptom.findViewById(R.id.listitem_content).getVisibility());
		symptom.findViewById(R.id.listitem_title).performClick();
		assertEquals(View.VISIBLE, symptom.findViewById(R.id.listitem_content).getVisibility());
		// Row 2 is only a title. Clicking it opens the recommended sections instead of folding
		// anything.
		assertEquals("[推荐科室]", rowTexts(details, 2).toString());
		details.getAdapter().getView(2, null, details).findViewById(R.id.listitem_title).performClick();

		TriageRecommendedActivity recommended = next(cold, TriageRecommendedActivity.class);
		ListView sections = list(recommended, R.id.id_triage_recommended_listview, 1);
		assertEquals("[呼吸内科]", rowTexts(sections, 0).toString());
		Intent toDoctors = clickRow(recommended, sections, 0);
		// The recommended section's intent asks for doctor level "1", and the doctor list then
		// shows a single expert.
		assertEquals("1", toDoctors.getStringExtra("doctorLevel"));
		RegistrationDoctorActivity doctors = next(toDoctors, RegistrationDoctorActivity.class);
		ListView experts = list(doctors, R.id.listView_registration_doctor, 1);
		assertEquals("[陈志强, 慢性阻塞性肺病、支气管哮喘]", rowTexts(experts, 0).toString());
	}

	@Test
	public void searchByNameStaysInThePart() {
		TriageDiseaseActivity chest = diseasesOf(1, "胸部", 2);
		ListView list = (ListView) chest.findViewById(R.id.id_triage_disease_listview);
		// An empty field gives the same toast text as the doctor search.
		chest.findViewById(R.id.searchButton).performClick();
		assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
		// Spaces around the text are ignored, and the search only covers this part's diseases. 哮喘
		// matches one chest disease, while 感冒, listed under 头部, matches none.
		type(chest, " 哮喘 ");
		chest.findViewById(R.id.searchButton).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("[支气管哮喘]", rowTexts(list, 0).toString());
		type(chest, "感冒");
		chest.findViewById(R.id.searchButton).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
		// The back button finishes the screen.
		chest.findViewById(R.id.imageBtnBack).performClick();
		assertTrue(chest.isFinishing());
	}

	@Test
	public void noRecommendedSectionLeadsToTheSectionList() {
		TriageDiseaseActivity head = diseasesOf(0, "头部", 2);
		ListView list = (ListView) head.findViewById(R.id.id_triage_disease_listview);
		// Row 1 of 头部 opens a disease whose detail list has two rows; row 1 is the
		// recommended-section title.
		TriageDetaliedActivity migraine = next(clickRow(head, list, 1), TriageDetaliedActivity.class);
		ListView details = list(migraine, R.id.listViewJiJiu, 2);
		details.getAdapter().getView(1, null, details).findViewById(R.id.listitem_title).performClick();
		TriageRecommendedActivity recommended = next(migraine, TriageRecommendedActivity.class);
		// The recommended screen starts another activity with no click. Peeking leaves that intent
		// queued so that next can still open it.
		assertTrue(waitFor(() -> shadowOf(recommended).peekNextStartedActivity() != null));
		// No section of the hospital matches, so the toast names the wanted section, no adapter is
		// set, and the full section list opens with six rows, 心血管内科 first.
		assertEquals("本院暂无与“神经内科”对应的科室，请自行选择科室", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) recommended.findViewById(R.id.id_triage_recommended_listview)).getAdapter());
		RegistrationSectionActivity_V2 all = next(recommended, RegistrationSectionActivity_V2.class);
		assertEquals("心血管内科", rowTexts(list(all, R.id.listView_registration_section, 6), 0).get(0));
	}

	/** The parts screen, then the diseases of the part at that row. */
	private static TriageDiseaseActivity diseasesOf(int position, String part, int count) {
		// position picks the part's row, part is the title the disease screen must show, and count
		// is the number of disease rows required before returning.
		TriageActivity parts = start(TriageActivity.class);
		ListView list = list(parts, R.id.id_triage_start_listview, 4);
		assertEquals(Arrays.asList("头部", "胸部", "腹部", "皮肤"), Arrays.asList(rowTexts(list, 0).get(0),
				rowTexts(list, 1).get(0), rowTexts(list, 2).get(0), rowTexts(list, 3).get(0)));
		TriageDiseaseActivity diseases = next(clickRow(parts, list, position), TriageDiseaseActivity.class);
		assertEquals(part, ((TextView) diseases.findViewById(R.id.textView_titleBar_title)).getText());
		// Called for its check on the row count; callers fetch the ListView again through
		// findViewById.
		list(diseases, R.id.id_triage_disease_listview, count);
		return diseases;
	}
}
