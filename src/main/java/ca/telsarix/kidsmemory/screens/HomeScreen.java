/*
 * Runs the main menu. Each show() rebuilds the stage with a background, a title that slides down,
 * nine theme previews that pop in one after another, and a difficulty group held at scale zero.
 * Tapping a theme passes a theme key to the match screen and grows the difficulty group. Tapping a
 * difficulty passes 0, 1 or 2 and switches to the match screen. The stage, click sound and music
 * live as long as the screen, while the textures are made in show() and freed in hide(), so each
 * visit loads them again.
 */
package ca.telsarix.kidsmemory.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import ca.telsarix.kidsmemory.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class HomeScreen implements Screen {
    private final Application app;
    private Stage stage;

    private Image homeBG;
    private Image homeTitle;
    private Group themeGroup;
    private Image farmBtn, gardenBtn, schoolBtn, jungleBtn, dinosaursBtn, bugsBtn, buildBtn, toysBtn, oceanBtn; // theme buttons
    private Image btnEasy, btnMedium, btnHard, lblDifficulty;
    private Group difficultyMenu;
    private Sound clickSound;
    private Music introMusic;

    /**
     * This value is not read anywhere, because the rows are placed with the ROW constants.
     */
    private final int topMargin = 490;
    /**
     * Columns are 251 apart, at x 46, 297 and 548.
     */
    private int COL1 = 46;
    private int COL2 = 297;
    private int COL3 = 548;
    /**
     * Rows step down by 250 from 540, so ROW2 is 290 and ROW3 is 40.
     */
    private int ROW1 = 540;
    private int ROW2 = ROW1-250;
    private int ROW3 = ROW1-500;
    private int ROW4 = ROW1-750;

    public HomeScreen(Application app) {
        this.app = app;

        // The viewport shares the application's camera, so app.camera must already exist when this
        // constructor runs; FitViewport keeps the 800 by 1280 area whole and letterboxes any spare
        // space.
        stage = new Stage( new FitViewport(Application.V_WIDTH,Application.V_HEIGHT, app.camera));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/button_click.ogg"));
        introMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/intro_music_2.ogg"));
    }

    @Override
    public void show() {
        // show() runs again each time the menu comes back, so the stage is emptied first.
        stage.clear();
        Gdx.input.setInputProcessor( stage );
        Gdx.input.setCatchBackKey(true); // for Android

        // The menu is shown without ads; this does nothing when the application has no ad handler.
        app.hideAds();

        // === UIs ===
        homeBG = new Image(new Texture("ui/bg_home_menu.png"));
        homeTitle = new Image(new Texture("ui/home_title.png"));

        lblDifficulty = new Image(new Texture("ui/lblDifficulty.png"));
        btnEasy = new Image(new Texture("ui/btnEasy.png"));
        btnMedium = new Image(new Texture("ui/btnMedium.png"));
        btnHard = new Image(new Texture("ui/btnHard.png"));

        farmBtn = new Image( new Texture("ui/preview_farm.png") );
        gardenBtn = new Image( new Texture("ui/preview_garden.png") );
        schoolBtn = new Image( new Texture("ui/preview_school.png") );
        jungleBtn = new Image( new Texture("ui/preview_jungle.png") );
        dinosaursBtn = new Image( new Texture("ui/preview_dinosaurs.png") );
        bugsBtn = new Image( new Texture("ui/preview_bugs.png") );
        buildBtn = new Image( new Texture("ui/preview_construction.png") );
        toysBtn = new Image( new Texture("ui/preview_toys.png") );
        oceanBtn = new Image( new Texture("ui/preview_ocean.png") );

        // Each preview is centred on its own origin so that the pop-in scale grows from its middle
        // rather than from its lower-left corner.
        farmBtn.setOrigin(farmBtn.getWidth()/2f, farmBtn.getHeight()/2f);
        gardenBtn.setOrigin(gardenBtn.getWidth()/2f, gardenBtn.getHeight()/2f);
        schoolBtn.setOrigin(schoolBtn.getWidth()/2f, schoolBtn.getHeight()/2f);
        jungleBtn.setOrigin(jungleBtn.getWidth()/2f, jungleBtn.getHeight()/2f);
        dinosaursBtn.setOrigin(dinosaursBtn.getWidth()/2f, dinosaursBtn.getHeight()/2f);

        bugsBtn.setOrigin(bugsBtn.getWidth()/2f, bugsBtn.getHeight()/2f);
        buildBtn.setOrigin(buildBtn.getWidth()/2f, buildBtn.getHeight()/2f);
        toysBtn.setOrigin(toysBtn.getWidth()/2f, toysBtn.getHeight()/2f);
        oceanBtn.setOrigin(oceanBtn.getWidth()/2f, oceanBtn.getHeight()/2f);

        themeGroup = new Group();
        themeGroup.addActor(farmBtn);
        themeGroup.addActor(gardenBtn);
        themeGroup.addActor(schoolBtn);
        themeGroup.addActor(jungleBtn);
        themeGroup.addActor(dinosaursBtn);
        themeGroup.addActor(bugsBtn);
        themeGroup.addActor(buildBtn);
        themeGroup.addActor(toysBtn);
        themeGroup.addActor(oceanBtn);

        difficultyMenu = new Group();
        // The difficulty group grows about this point when showDifficulty() scales it from zero to
        // full size.
        difficultyMenu.setOrigin(338, 260);
        difficultyMenu.addActor(lblDifficulty);
        difficultyMenu.addActor(btnEasy);
        difficultyMenu.addActor(btnMedium);
        difficultyMenu.addActor(btnHard);
        // Positions are inside the group, so with the group at y 500 the buttons sit at stage y
        // 500, 650 and 800 and the label at 980.
        btnHard.setPosition(140, 0);
        btnMedium.setPosition(140, 150);
        btnEasy.setPosition(140, 300);
        lblDifficulty.setPosition(60, 480);

        stage.addActor(homeBG);
        stage.addActor(homeTitle);
        stage.addActor(difficultyMenu);
        difficultyMenu.setPosition(0,500);
        // At scale zero the group is invisible until a theme is picked.
        difficultyMenu.setScale(0,0);

        homeBG.setPosition(0, 0);
        // starts above the screen and slides down into view
        homeTitle.setPosition(75,1422);
        farmBtn.setPosition(COL1, ROW1); // x,y
        gardenBtn.setPosition(COL2, ROW1);
        schoolBtn.setPosition(COL3, ROW1);
        jungleBtn.setPosition(COL1, ROW2);
        dinosaursBtn.setPosition(COL2, ROW2);
        bugsBtn.setPosition(COL3, ROW2);
        buildBtn.setPosition(COL1, ROW3);
        toysBtn.setPosition(COL2, ROW3);
        oceanBtn.setPosition(COL3, ROW3);
        stage.addActor(themeGroup);

        // After 0.3 seconds the title moves down 630 over half a second, from y 1422 to y 792.
        homeTitle.addAction(sequence(delay(0.3f), moveBy(0, -630f, 0.5f, Interpolation.sineOut)));
        Interpolation smooth = Interpolation.smooth;
        float prvDur = 0.3f;
        // Each preview is set to scale zero at once, then waits and grows over 0.3 seconds; the
        // waits rise by 0.05 seconds from 0.7 to 1.1, so the last preview is full size at 1.4
        // seconds.
        farmBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.7f), scaleTo(1f, 1f, prvDur, smooth)));
        gardenBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.75f), scaleTo(1f, 1f, prvDur, smooth)));
        schoolBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.8f), scaleTo(1f, 1f, prvDur, smooth)));
        jungleBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.85f), scaleTo(1f, 1f, prvDur, smooth)));
        dinosaursBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.9f), scaleTo(1f, 1f, prvDur, smooth)));
        bugsBtn.addAction(sequence(scaleTo(0f, 0f), delay(0.95f), scaleTo(1f, 1f, prvDur, smooth)));
        buildBtn.addAction(sequence(scaleTo(0f, 0f), delay(1.00f), scaleTo(1f, 1f, prvDur, smooth)));
        toysBtn.addAction(sequence(scaleTo(0f, 0f), delay(1.05f), scaleTo(1f, 1f, prvDur, smooth)));
        oceanBtn.addAction(sequence(scaleTo(0f, 0f), delay(1.1f), scaleTo(1f, 1f, prvDur, smooth)));
        // === Listeners ===
        farmBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // The string passed here is the theme key the match screen receives; for some
                // buttons it differs from the preview's file name, as with the garden and
                // construction previews.
                app.matchScreen.setTheme("farm");
                showDifficulty();
            }
        });
        gardenBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("vegetables");
                showDifficulty();
            }
        });
        schoolBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("school");
                showDifficulty();
            }
        });
        jungleBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("jungle");
                showDifficulty();
            }
        });
        dinosaursBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("dinosaurs");
                showDifficulty();
            }
        });
        bugsBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("bugs");
                showDifficulty();
            }
        });
        buildBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("construction");
                showDifficulty();
            }
        });
        toysBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("toys");
                showDifficulty();
            }
        });
        oceanBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setTheme("ocean");
                showDifficulty();
            }
        });
        btnEasy.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Easy, medium and hard pass 0, 1 and 2.
                app.matchScreen.setDifficulty(0);
                gotoMatchScreen();
            }
        });
        btnMedium.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setDifficulty(1);
                gotoMatchScreen();
            }
        });
        btnHard.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                app.matchScreen.setDifficulty(2);
                gotoMatchScreen();
            }
        });

        // The music object is made once in the constructor, so each return to the menu plays the
        // same instance again.
        introMusic.play();
    }

    private void showDifficulty() {
        clickSound.play(1f);
        // The previews and title leave the stage but stay in their fields, so hide() can still
        // free their textures.
        themeGroup.remove();
        homeTitle.remove();

        difficultyMenu.addAction(scaleTo(1,1, 0.25f));
    }

    public void gotoMatchScreen() {
        clickSound.play(1f);
        // Game.setScreen calls hide() on this screen before showing the match screen, which frees
        // this screen's textures.
        app.setScreen(app.matchScreen);
    }

    public void update(float dt) {
        // Acting the stage advances the queued scale and move actions; without it none of the
        // animations would run.
        stage.act(dt);
    }

    @Override
    public void render(float delta) {
        update(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing false leaves the camera where Application's setToOrtho placed it, since the same
        // camera is shared with the application's batch.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * The cast holds because every Image here was built from a Texture, which gives it a
     * TextureRegionDrawable.
     */
    @Override
    public void hide() {
        // The textures made in show() are freed here, and show() makes them anew.
        for (Image image : new Image[] {homeBG, homeTitle, lblDifficulty, btnEasy, btnMedium, btnHard, farmBtn, gardenBtn,
                schoolBtn, jungleBtn, dinosaursBtn, bugsBtn, buildBtn, toysBtn, oceanBtn}) {
            ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().dispose();
        }
    }

    @Override
    public void dispose() {
        // The textures made in show() are freed by hide(), which Game.dispose also calls for the
        // screen still shown.
        stage.dispose();
        clickSound.dispose();
        introMusic.dispose();
    }
}
